package com.example.factory.model.card.mine

class UserInfoCard {
    /**
     * error : 0
     * msg : success
     * data : {"memberId":"1","openId":"openid-sample-0003","nickName":"测试用户","headImg":"2","jiFen":""}
     */

    var error: Int = 0
    var msg: String = ""
    /**
     * data starts as an empty DataBean, not null.
     */
    var data: DataBean = DataBean()

    class DataBean {
        /**
         * memberId : 1
         * openId : openid-sample-0003
         * nickName : 测试用户
         * headImg : 2
         * jiFen :
         */

        var memberId: String = ""
        var openId: String = ""
        var nickName: String = ""
        var headImg: String = ""
        // jiFen may arrive as an empty string, as in the sample.
        var jiFen: String = ""
    }
}
