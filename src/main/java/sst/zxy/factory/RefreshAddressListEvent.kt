/*
 * Marker class with no fields or methods; only its type matters.
 */
package sst.zxy.factory

class RefreshAddressListEvent {
    // 刷新地址列表
}
