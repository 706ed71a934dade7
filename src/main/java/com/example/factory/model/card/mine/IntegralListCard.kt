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
     * DataBean declares no fields, so list entries carry no values.
     */
    class DataBean
}
