package com.example.factory.model.api

/**
 * 注册实体
 */
data class RegisterModel(var phone: String = "",
                         var password: String = "",
                         var code: String = "",
                         var countryCode: String = "",
                         var nickName: String = "")
