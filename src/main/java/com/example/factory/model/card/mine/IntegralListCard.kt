package com.example.factory.model.card.mine

class IntegralListCard {

    /**
     * error : 0
     * msg : success
     */
    var data: MutableList<DataBean> = mutableListOf()
    var error = 0
    var msg: String = ""


    /**
     * One points record: its date and the signed amount, e.g. "+10".
     */
    class DataBean {
        var createDate: String? = null
        var integral: String? = null
    }
}
