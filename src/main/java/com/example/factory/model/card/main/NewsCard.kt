/*
 * Models a response of an error code, a message and a list of news entries, with every entry
 * field, counts included, kept as a string.
 */
package com.example.factory.model.card.main

class NewsCard {
    var error: Int = 0
    var msg: String = ""
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {
        var newsId: String = ""
        var newsTitle: String = ""
        var releaseDate: String = ""
        var browseTime: String = ""
        var shareTimes: String = ""
        var newsImg: String = ""
        var content: String = ""
    }
}
