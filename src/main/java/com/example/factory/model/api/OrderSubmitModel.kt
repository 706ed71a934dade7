/*
 * Mutable order fields; even isNeedInvoice and orderAmount are strings, and every one defaults to
 * empty.
 */
package com.example.factory.model.api

data class OrderSubmitModel(
    var servicesId: String = "",
    var taxNo: String = "",
    var remark: String = "",
    var title: String = "",
    var paymentType: String = "",
    var isNeedInvoice: String = "",
    var orderAmount: String = ""
)
