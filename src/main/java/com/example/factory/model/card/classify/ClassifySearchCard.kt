/*
 * Holds an error code, a message and a list of service id-name pairs.
 */
package com.example.factory.model.card.classify

class ClassifySearchCard {
    var error = 0
    var msg = ""
    var data = mutableListOf<DataBean>()

    class DataBean {
        var servicesId = ""
        var servicesName = ""
    }
}
