/*
 * Holds login inputs as mutable strings, each defaulting to empty.
 */
package com.example.factory.model.api

data class LoginModel(
    var phone: String = "",
    var password: String = "",
    var type: String = "",
    var code: String = "",
    var countryCode: String = ""
)
