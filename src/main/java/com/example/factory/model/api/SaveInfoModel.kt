package com.example.factory.model.api

/**
 * 保存用户信息实体
 */
data class SaveInfoModel(var email: String = "",
                         var tel: String = "",
                         var countryTelCode: String = "",
                         var birthday: String = "",
                         var custName: String = "")
