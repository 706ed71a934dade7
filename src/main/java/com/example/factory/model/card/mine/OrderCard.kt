/*
 * Models an order-list response: an error code, a message and a list of orders. The list starts
 * empty. Each order carries its ids, service, amount and status as text.
 */
package com.example.factory.model.card.mine

class OrderCard {
    var error: Int = 0
    var msg: String = ""
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {
        /**
         * orderId : 20
         * serviceId :
         * serviceName : 面部护理
         * serviceImg : /Upload_fw/201911050504378626926.jpg
         * orderNo : 6464546666
         * orderAmount : 888.00
         * payStatus : 0
         * status : 0
         * paymentType : 0
         */

        var orderId: String = ""
        // The sample shows serviceId coming back blank, so code must accept an empty string here.
        var serviceId: String = ""
        var serviceName: String = ""
        var serviceImg: String = ""
        var orderNo: String = ""
        // Amounts are strings such as "888.00" and must be parsed before any arithmetic.
        var orderAmount: String = ""
        var payStatus: String = ""
        var status: String = ""
        var paymentType: String = ""
    }


}
