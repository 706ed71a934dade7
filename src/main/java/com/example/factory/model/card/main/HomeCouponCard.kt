package com.example.factory.model.card.main

class HomeCouponCard {
    var error = 0
    var msg = ""
    var data = mutableListOf<DataBean>()

    /**
     * Has the same fields as BannerCard.DataBean. Amounts and counts are strings and need
     * parsing before arithmetic.
     */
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
