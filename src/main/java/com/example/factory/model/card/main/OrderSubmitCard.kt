/*
 * Models an order-submit reply whose data is one plain string.
 */
package com.example.factory.model.card.main

class OrderSubmitCard {

    var error: Int = 0
    var msg: String = ""
    var data: String = ""
}
