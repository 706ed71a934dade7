/*
 * Holds an error code, a message and a person list; isChecked starts false on every new entry.
 */
package com.example.factory.model.card.main

class AppointmentCard {
    var error = 0
    var msg = ""
    var data = mutableListOf<DataBean>()

    class DataBean {
        var isChecked = false
        var userId = ""
        var name = ""
        var headPic = ""
        var bz = ""
    }
}
