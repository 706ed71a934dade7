/*
 * Models a payment response whose data holds payment parameters, all as strings.
 */
package com.example.factory.model.card.main

import com.google.gson.annotations.SerializedName

class WechaPayCard {

    var error: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {

        var appid: String = ""
        var noncestr: String = ""
        // Because package is a Kotlin keyword, the field is named packageX and Gson fills it from
        // the JSON key package.
        @SerializedName("package")
        var packageX: String = ""
        var partnerid: String = ""
        var prepayid: String = ""
        var sign: String = ""
        var timestamp: String = ""
    }
}
