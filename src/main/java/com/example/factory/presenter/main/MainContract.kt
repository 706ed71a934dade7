/*
 * Declares the home screen's contract. It has five independent loads (featured services, news,
 * coupons, banner and service items), and each has its own success callback on the view carrying
 * its own card type.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.main.BannerCard
import com.example.factory.model.card.main.CharServiceCard
import com.example.factory.model.card.main.HomeCouponCard
import com.example.factory.model.card.main.NewsCard
import com.example.factory.model.card.main.ServiceItemCard

//首页
interface MainContract {
    /**
     * Each method only starts its load, and the result comes back through the matching View
     * callback. The presenter puts no order on the five loads.
     */
    interface Presenter : BaseContract.Presenter {
        //特色服务
        fun getCharacteristicService()

        //获取新闻
        fun getNews()

        //获取优惠券
        fun getCoupon()

        //获取banner
        fun getBanner()

        //获取服务项目
        fun getServiceItem()
    }

    interface View : BaseContract.View<Presenter> {
        //获取新闻成功
        fun onGetNewsSuccess(card: NewsCard)

        //特色服务成功
        fun onGetCharServiceSuccess(card: CharServiceCard)

        //获取优惠券成功
        fun onGetCouponSuccess(card: HomeCouponCard)

        //获取Banner成功
        fun onGetBannerSuccess(card: BannerCard)

        //获取服务项目成功
        fun onServcieItemSuccess(card: ServiceItemCard)
    }
}
