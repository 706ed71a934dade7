/*
 * Holds an error code, a message and a coupon list. Amounts, counts, status and times are strings
 * that default to empty, so they need parsing before arithmetic or comparison.
 */
package com.example.factory.model.card.main

class BannerCard {
    var error = 0
    var msg = ""
    var data = mutableListOf<DataBean>()

    class DataBean {
        var couponId = ""
        var couponType = ""
        var servicesId = ""
        var couponTitle = ""
        var couponRemark = ""
        var discountLimitAmt = ""
        var discountAmt = ""
        var status = ""
        var totalNum = ""
        var validateTime = ""
        var expireTime = ""
        var briefIntroduction = ""
        var couponImg = ""
        var buttonState = ""
    }
}
