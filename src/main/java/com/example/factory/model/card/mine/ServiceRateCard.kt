/*
 * Models a response listing the rating items for one service order: an error code, a message and
 * one entry per item. In the sample, nine entries share the same orderNo and statusId. They differ
 * by itemId and itemName, and each carries its own status. A screen can therefore show one row per
 * item and key each row by itemId.
 */
package com.example.factory.model.card.mine

class ServiceRateCard {
    /**
     * error : 0
     * msg : success
     * data : [{"statusId":"10090300000","itemId":"10090300000000001","orderNo":"2019081524445199000251","status":"0","itemName":"形象设计"},{"statusId":"10090300000","itemId":"10090300000000002","orderNo":"2019081524445199000251","status":"0","itemName":"顾问素质"},{"statusId":"10090300000","itemId":"10090300000000003","orderNo":"2019081524445199000251","status":"0","itemName":"沟通表达"},{"statusId":"10090300000","itemId":"10090300000000004","orderNo":"2019081524445199000251","status":"0","itemName":"活动安排"},{"statusId":"10090300000","itemId":"10090300000000005","orderNo":"2019081524445199000251","status":"0","itemName":"会所环境"},{"statusId":"10090300000","itemId":"10090300000000006","orderNo":"2019081524445199000251","status":"0","itemName":"产品讲解"},{"statusId":"10090300000","itemId":"10090300000000007","orderNo":"2019081524445199000251","status":"0","itemName":"项目价格"},{"statusId":"10090300000","itemId":"10090300000000008","orderNo":"2019081524445199000251","status":"0","itemName":"话症互动"},{"statusId":"10090300000","itemId":"10090300000000009","orderNo":"2019081524445199000251","status":"0","itemName":"分析及解答"}]
     */

    var error: Int = 0
    var msg: String = ""
    /**
     * Starts as an empty list, so code that reads it before a reply arrives iterates over nothing.
     */
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {
        /**
         * statusId : 10090300000
         * itemId : 10090300000000001
         * orderNo : 2019081524445199000251
         * status : 0
         * itemName : 形象设计
         */

        var statusId: String = ""
        var itemId: String = ""
        // Order numbers like the sample's 22-digit one are too long for a Long, so they must stay
        // strings.
        var orderNo: String = ""
        // Per-item status; every entry in the sample has "0".
        var status: String = ""
        var itemName: String = ""
    }
}
