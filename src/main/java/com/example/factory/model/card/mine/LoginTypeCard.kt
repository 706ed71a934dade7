/*
 * Response holding an error code, a message and one boolean flag that is false by default.
 */
package com.example.factory.model.card.mine

class LoginTypeCard {
    var error: Int = 0
    var msg: String = ""
    var data: Boolean = false

}
