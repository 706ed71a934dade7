/*
 * Declares the states a placeholder view switches between: network error, error text, empty,
 * normal and loading.
 */
package com.ralvalix.zxy.common.widget.convention

interface PlaceHolderView {
    // 网络异常
    fun triggerNetError()
    // 错误的时候显示一段文字
    fun triggerError(strRes: Int)
    // 数据为空
    fun triggerEmpty()
    // 数据正常
    fun triggerOk()
    // 空或不空显示什么
    fun triggerOkOrEmpty(isOk: Boolean)
    // 加载的时候显示什么
    fun triggerLoading()
}
