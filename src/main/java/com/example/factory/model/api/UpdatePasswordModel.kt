/*
 * Holds a phone, password and code together as one mutable value.
 */
package com.example.factory.model.api

/**
 * Defaults on every parameter let callers build it with no arguments.
 */
data class UpdatePasswordModel(var phone: String = "",
                               var password: String = "",
                               var code: String = ""
)
