/*
 * Models a list of service items, each with an integer viewType alongside string fields for id,
 * icon, type and orderby.
 */
package com.example.factory.model.card.main

class ServiceItemCard {
    var error: Int = 0
    var msg: String = ""
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {

        var viewType: Int = 0
        var servicesID: String = ""
        var serviceIcon: String = ""
        var serviceType: String = ""

        var orderby: String = ""
    }
}
