package com.example.factory.model.card.mine

class CouponListCard {
    var error = 0
    var msg: String = ""
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {
        /**
         * couponMemberId : 181 String 主键ID
         * couponId : 23 String 优惠券ID
         * couponType : 2 String 优惠券类型 1-通用 2-服务项目
         * servicesId : 25 String 服务ID
         * couponTitle : 相逢有折暖心惠（卷名称：12元服务项目抵用券） String 灰显优惠券信息
         * couponRemark : 满50，可减12元 String
         * discountLimitAmt : 限30元服务项目 String 服务项目抵用券 满使用额度
         * discountAmt : 优惠12元 String 优惠额度
         * validateTime : 2020/3/31 String 领券日期
         * expireTime : 2021/3/31 String 到期时间
         * createTime : 2020/3/31 String 领取时间
         * useStatus : -2 String 优惠卷状态-使用状态 0-可使用 -1已使用 -2已过期 -3未到领取时间 -4使用限制条件
         */
        var couponMemberId: String = ""
        var couponId: String = ""
        var couponType: String = ""
        var servicesId: String = ""
        var couponTitle: String = ""
        var couponRemark: String = ""
        // discountLimitAmt and discountAmt hold display text such as 优惠12元, not plain numbers.
        var discountLimitAmt: String = ""
        var discountAmt: String = ""
        var validateTime: String = ""
        var expireTime: String = ""
        var createTime: String = ""
        // useStatus is zero or negative. 0 means usable, and -1 to -4 mean used, expired, not yet
        // claimable or restricted.
        var useStatus: String = ""
    }
}
