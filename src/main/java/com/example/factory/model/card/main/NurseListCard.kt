/*
 * Models a list response of nurse summaries, each holding a subset of the person fields in
 * NurseDetailCard, including the same pid.
 */
package com.example.factory.model.card.main

class NurseListCard {
    var error: Int = 0
    var msg: String = ""
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {

        var pid: String = ""
        var headImg: String = ""
        var introduce: String = ""
        var workYears: String = ""
    }
}
