/*
 * Holds an error code, a message and an entry list; each entry has the LifeCard.DataBean fields
 * plus lifeCircleType and briefIntroduction.
 */
package com.example.factory.model.card.main

class CharServiceCard {
    var error = 0
    var msg = ""
    var data = mutableListOf<DataBean>()

    class DataBean {
        var lifeCircleId = ""
        var lifeCircleType = ""
        var recommendation = ""
        var img = ""
        var title = ""
        var content = ""
        var browseTimes = ""
        var shareTime = ""
        var createTime = ""
        var briefIntroduction = ""
    }
}
