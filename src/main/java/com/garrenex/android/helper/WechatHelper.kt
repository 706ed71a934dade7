/*
 * Login and payment through the WeChat open SDK. wechatApi builds and registers an API object for
 * the app id on each call; when the app is absent, it toasts and returns null. Both entry points
 * stop there or send one request.
 */
package com.garrenex.android.helper

import android.content.Context
import android.widget.Toast

import com.example.common.Common
import com.example.factory.model.card.main.WechaPayCard
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录、支付：请求交给微信开放 SDK，未安装微信时只提示
 */
private fun wechatApi(context: Context): IWXAPI? {
    val api = WXAPIFactory.createWXAPI(context, Common.WECHAT_APP_ID, true)
    api.registerApp(Common.WECHAT_APP_ID)
    if (!api.isWXAppInstalled) {
        Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show()
        return null
    }
    return api
}

fun Context.openWechatLogin() {
    val api = wechatApi(this) ?: return
    val req = SendAuth.Req()
    req.scope = "snsapi_userinfo"
    req.state = "wechat_login"
    api.sendReq(req)
}

fun openWechatPay(context: Context, data: WechaPayCard.DataBean) {
    val api = wechatApi(context) ?: return
    val req = PayReq()
    // Each PayReq field is copied from the order data, with packageX going to packageValue.
    req.appId = data.appid
    req.partnerId = data.partnerid
    req.prepayId = data.prepayid
    req.nonceStr = data.noncestr
    req.timeStamp = data.timestamp
    req.packageValue = data.packageX
    req.sign = data.sign
    api.sendReq(req)
}
