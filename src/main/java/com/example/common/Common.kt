/*
 * Holds app-wide login and user state in mutable fields that any code can read or overwrite, next
 * to fixed endpoints and validation patterns used elsewhere.
 */
package com.example.common

/**
 * @ClassName Common
 * @Description 公共常量配置
 **/
object Common {
    var nickname : String = ""//微信登录名字
    var openId : String = ""//微信openId
    var unionId : String = ""//微信unionId
    var headImg : String = ""
    var jiFen : String = ""

    var memberId : String = ""//登录id
    var JSESSIONID  : String = ""////登陆成功后存储的sessionID
    /**
     * Starts as "no", and oneOpen starts as "yes", unlike the other state fields, which start
     * empty.
     */
    var loginType : String  = "no"
    var oneOpen : String  = "yes"

    const val API_URL = "https://applet.example/"
    const val API_CODE_URL = "https://cloud.example/"

    /**
     * 微信
     */
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    //不能输入中文的正则
    const val CONTAINS_CHINESE_REG = "[^\\u4e00-\\u9fa5]+";
    //手机号正则匹配规则
    const val PHONE_NUMBER_REG = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$"
    //密码输入正则
    const val PASSWORD_REG = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,12}\$"

}
