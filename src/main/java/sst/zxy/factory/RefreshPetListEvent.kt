/*
 * Empty class whose instances carry no data beyond their own type.
 */
package sst.zxy.factory

class RefreshPetListEvent {
    // 刷新宠物列表
}
