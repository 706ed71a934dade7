package sst.zxy.factory

/**
 * 跳转到分类的事件
 */
class GoClassifyEvent {
}
