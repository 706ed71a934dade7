/*
 * Models the reply to a save-profile request: an error code, a message and the stored member
 * profile. Every field is given a default, so an empty object stands in before any reply is read.
 */
package com.example.factory.model.card.mine

class SaveUserInfoCard {
    /**
     * error : 0
     * msg : success
     * data : {"customerId":"","openId":"asasfafdaf","custName":"测试会员","tel":"10000000000","birthday":"1920-05-05","email":"user@mail.example","countryTelCode":"1"}
     */

    var error: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        /**
         * customerId :
         * openId : asasfafdaf
         * custName : 测试会员
         * tel : 10000000000
         * birthday : 1920-05-05
         * email : user@mail.example
         * countryTelCode : 1
         */

        var customerId: String = ""
        var openId: String = ""
        var custName: String = ""
        // Phone number, with the country calling code carried separately in countryTelCode, for
        // example "1".
        var tel: String = ""
        // Birthday is a yyyy-MM-dd string such as "1920-05-05", not a date type.
        var birthday: String = ""
        var email: String = ""
        var countryTelCode: String = ""
    }
}
