/*
 * Response holding an error code, a message and a text payload that is empty by default.
 */
package com.example.factory.model.card.mine

class LogoutCard {
    var error: Int = 0
    var data: String = ""
    var msg: String = ""
}
