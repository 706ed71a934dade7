/*
 * Stateless marker type; an instance holds nothing but its class identity.
 */
package sst.zxy.factory

class RefreshShopCarEvent {
    // 刷新购物车
}
