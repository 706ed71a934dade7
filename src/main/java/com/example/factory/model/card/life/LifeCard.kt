/*
 * Holds an error code, a message and an entry list; browseTimes and the time fields are strings
 * that default to empty.
 */
package com.example.factory.model.card.life

class LifeCard {
    var error = 0
    var msg = ""
    var data = mutableListOf<DataBean>()

    class DataBean {
        var lifeCircleId = ""
        var recommendation = ""
        var img = ""
        var title = ""
        var content = ""
        var browseTimes = ""
        var shareTime = ""
        var createTime = ""
    }
}
