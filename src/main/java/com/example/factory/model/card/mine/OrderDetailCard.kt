package com.example.factory.model.card.mine

class OrderDetailCard {
    var error: Int = 0
    var msg: String = ""
    /**
     * data is a single object rather than a list, and it starts as an empty DataBean instead of
     * null.
     */
    var data: DataBean = DataBean()

    class DataBean {
        /**
         * orderId : 1
         * servicesId : 2
         * openId : openid-sample-0002
         * orderNo : 14563111
         * flowOrderNo : 110503400042018082800034
         * isNeedInvoice : 1
         * title : 示例科技有限公司
         * taxNo : 00000000000000
         * serviceImg : /Upload_fw/201911050504378626926.jpg
         * price : 888.00
         * orderAmount : 888.00
         * payStatus : 0
         * status : 0
         * servicesName : 面部护理 String 服务项目
         * remark : asdasdasds String 备注
         * createTime : 2019-11-05 13:17:12
         * paymentType : 0
         */
        var orderId: String = ""
        // This card uses the names servicesId and servicesName, while OrderCard uses serviceId and
        // serviceName.
        var servicesId: String = ""
        var openId: String = ""
        var orderNo: String = ""
        var flowOrderNo: String = ""
        // isNeedInvoice is a string flag such as "1", not a Boolean.
        var isNeedInvoice: String = ""
        var title: String = ""
        var taxNo: String = ""
        var serviceImg: String = ""
        var price: String = ""
        var orderAmount: String = ""
        var payStatus: String = ""
        var status: String = ""
        var servicesName: String = ""
        var remark: String = ""
        var createTime: String = ""
        var paymentType: String = ""
    }
}
