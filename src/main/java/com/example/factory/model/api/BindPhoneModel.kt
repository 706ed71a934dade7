/*
 * Pairs a phone and a code, both defaulting to empty strings.
 */
package com.example.factory.model.api

data class BindPhoneModel(
    var phone: String="" ,
    var code: String="" ,
)
