/*
 * Models a service-detail response whose data is a list, each entry holding name, image,
 * description, content, and both price and displayPrice as strings.
 */
package com.example.factory.model.card.main

class ServiceItemDetailCard {

    var error: Int = 0
    var msg: String = ""
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {

        var servicesID: String = ""
        var serviceImg: String = ""
        var serviceDesc: String = ""
        var serviceContent: String = ""
        var price: String = ""
        var servicesName: String = ""
        var displayPrice: String = ""
    }
}
