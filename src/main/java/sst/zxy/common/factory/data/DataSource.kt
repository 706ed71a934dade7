/*
 * Callback types for loaded data; Callback adds a not-available case to SucceedCallback's single
 * success method.
 */
package sst.zxy.common.factory.data

/**
 * 数据源的基础定义：请求结果通过回调返回
 */
interface DataSource {
    /**
     * 成功与失败都要处理的回调
     */
    interface Callback<T> : SucceedCallback<T> {
        fun onDataNotAvailable()
    }

    /**
     * 只关心成功的回调
     */
    interface SucceedCallback<T> {
        fun onDataLoaded(t: T)
    }
}
