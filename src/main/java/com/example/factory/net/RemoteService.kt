/*
 * Declares the app's HTTP API for Retrofit. Each method maps to one relative endpoint and returns
 * an unexecuted Call, which the caller runs synchronously or enqueues, and whose reply is parsed
 * into a card type. @Path values fill the braces in the URL, @Query values are appended as query
 * parameters, and @Body objects are serialized by the Retrofit instance's converter. Many
 * status-only operations share LogoutCard as their response type. @JvmSuppressWildcards on each
 * method keeps the Java generic signatures free of wildcards, which suits Retrofit's reflection.
 */
package com.example.factory.net

import com.example.factory.model.api.AppointmentSubmitModel
import com.example.factory.model.api.BindPhoneModel
import com.example.factory.model.api.LoginModel
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.api.RegisterModel
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.api.UpdatePasswordModel
import com.example.factory.model.card.classify.ClassifyCard
import com.example.factory.model.card.classify.ClassifySearchCard
import com.example.factory.model.card.life.LifeCard
import com.example.factory.model.card.main.AppointmentCard
import com.example.factory.model.card.main.BannerCard
import com.example.factory.model.card.main.CharServiceCard
import com.example.factory.model.card.main.HomeCouponCard
import com.example.factory.model.card.main.NewsCard
import com.example.factory.model.card.main.NurseDetailCard
import com.example.factory.model.card.main.NurseListCard
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.ServiceItemCard
import com.example.factory.model.card.main.ServiceItemDetailCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.AppointmentManageCard
import com.example.factory.model.card.mine.CouponListCard
import com.example.factory.model.card.mine.IntegralListCard
import com.example.factory.model.card.mine.LoginTypeCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.OrderCard
import com.example.factory.model.card.mine.OrderDetailCard
import com.example.factory.model.card.mine.SaveUserInfoCard
import com.example.factory.model.card.mine.ServiceRateCard
import com.example.factory.model.card.mine.UserInfoCard
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Only an interface: Retrofit generates the implementation, so each annotation is the whole
 * request definition, and a typo in a path string surfaces only when the request is made.
 */
interface RemoteService {


    //是否已绑定手机
    @GET("user/isWxBindPhone")
    @JvmSuppressWildcards
    fun isWxLogin(): Call<LoginTypeCard>


//获取登录验证码
    @GET("fhi/api/sms/mobile/sendvalidatecode/{phone}")
    @JvmSuppressWildcards
    fun getAuthCode(@Path("phone") phone: String): Call<LogoutCard>

    //验证验证码
    @GET("fhi/api/sms/mobile/validatecode/{phone}/{code}")
    @JvmSuppressWildcards
    fun verificationCode(@Path("phone") phone: String, @Path("code") code: String): Call<LogoutCard>

    //绑定手机
    @POST("user/bindPhone")
    @JvmSuppressWildcards
    fun bindPhone(@Body model: BindPhoneModel): Call<LogoutCard>

    /**
     * Register, and the password reset below, post their model as the request body. The reply is
     * read as LogoutCard, the same card type returned by login, logout and the other status-only
     * calls.
     */
    @POST("user/register4IOS")
    @JvmSuppressWildcards
    fun register(@Body registerModel: RegisterModel): Call<LogoutCard>

    /**
     * The reset endpoint takes no path or query values, so every field the server needs must be
     * carried inside UpdatePasswordModel.
     */
    @POST("user/resetPwd4IOS")
    @JvmSuppressWildcards
    fun updatePassword(@Body updatePasswordModel: UpdatePasswordModel): Call<LogoutCard>

    //登录
    @POST("user/accountLogin4IOS")
    @JvmSuppressWildcards
    fun login(@Body model: LoginModel): Call<LogoutCard>

    //退出
    @POST("user/logout")
    @JvmSuppressWildcards
    fun logout(): Call<LogoutCard>

    //会员中心
    @POST("user/getUserByOpenid")
    @JvmSuppressWildcards
    fun getUserInfo(): Call<UserInfoCard>

    //获取优惠卷
    @GET("coupon/getCouponByPosition/top")
    @JvmSuppressWildcards
    fun getBanner(): Call<BannerCard>

    //获取优惠卷
    @GET("coupon/getCouponByPosition/middle")
    @JvmSuppressWildcards
    fun getCoupon(): Call<HomeCouponCard>


    //获取最新动态
    @GET("news/newsList")
    @JvmSuppressWildcards
    fun getNews(): Call<NewsCard>

    //咨询列表
    @GET("appointmentDis/getAllConsultant")
    @JvmSuppressWildcards
    fun getAllConsultant(): Call<AppointmentCard>


    //特色服务列表
    @GET("lifecircle/circlekind/CharacteristicService")
    @JvmSuppressWildcards
    fun getCharacteristicService(): Call<CharServiceCard>

    //获取用户信息
    @GET("customer/getOldCustomerInfo")
    @JvmSuppressWildcards
    fun getSaveUserInfo(): Call<SaveUserInfoCard>

    //获取分类项
    @GET("serviceitem/categoryList")
    @JvmSuppressWildcards
    fun getClassify(): Call<ClassifyCard>

    //搜索分类项
    @GET("serviceitem/getAllSimpleService/{content}")
    @JvmSuppressWildcards
    fun searchClassify(@Path("content") content: String): Call<ClassifySearchCard>

    //保存会员信息
    @POST("customer/saveCustomer")
    @JvmSuppressWildcards
    fun saveInfo(@Body model: SaveInfoModel): Call<LogoutCard>

    /**
     * Fetches the recommended life-circle list. It returns the same LifeCard type as getLifeType,
     * which lets LifePresenter apply one error check to both replies.
     */
    @GET("lifecircle/circlerecommend")
    @JvmSuppressWildcards
    fun getLife(): Call<LifeCard>

    /**
     * type fills one path segment, and Retrofit URL-encodes it, so a value containing "/" does not
     * add extra segments. Passing type "CharacteristicService" requests the same URL as
     * getCharacteristicService, but this method parses the reply as LifeCard instead of
     * CharServiceCard.
     */
    @GET("lifecircle/circlekind/{type}")
    @JvmSuppressWildcards
    fun getLifeType(@Path("type") type: String): Call<LifeCard>

    /**
     * No parameters are sent, so this request is identical on every call.
     */
    @GET("serviceitem/indexList")
    @JvmSuppressWildcards
    fun getServiceItem(): Call<ServiceItemCard>

    /**
     * serviceId is sent as a path segment, e.g. serviceId "12" requests serviceitem/itemDetail/12
     * relative to the base URL.
     */
    @GET("serviceitem/itemDetail/{serviceId}")
    @JvmSuppressWildcards
    fun getServiceItemDetail(@Path("serviceId") serviceId: String): Call<ServiceItemDetailCard>

    //护士列表
    @POST("nurse/nurseList")
    @JvmSuppressWildcards
    fun nurseList(): Call<NurseListCard>

    //积分列表
    @GET("integral/getIntegralList")
    @JvmSuppressWildcards
    fun getIntegralList(): Call<IntegralListCard>

    //积分支付
    @GET("order/payOrderByJiFen/{order_sn}")
    @JvmSuppressWildcards
    fun IntegralPay(@Path("order_sn") order_sn: String): Call<LogoutCard>

    //服务评价
    @GET("serviceFileStatus/byOrderNo/{order_sn}")
    @JvmSuppressWildcards
    fun getServiceRate(@Path("order_sn") order_sn: String): Call<ServiceRateCard>

    //预约
    @POST("appointment/saveAppointment")
    @JvmSuppressWildcards
    fun submitAppointment(@Body model: AppointmentSubmitModel): Call<LogoutCard>

    //微信支付
    @POST("order/doOrder4IOS")
    @JvmSuppressWildcards
    fun wechatPay(@Query("orderNo") orderNo: String): Call<WechaPayCard>

    //提交订单
    @POST("order/saveOrder")
    @JvmSuppressWildcards
    fun submitOrder(@Body model: OrderSubmitModel): Call<OrderSubmitCard>

    //领取优惠券
    @POST("couponMember/saveCouponMember")
    @JvmSuppressWildcards
    fun lingQuCoupon(@Query("couponId") couponId: String, @Query("servicesId") servicesId: String): Call<LogoutCard>

    //优惠券列表
    @GET("couponMember/selectAllCouponMemberByOpenId")
    @JvmSuppressWildcards
    fun getCouponList(): Call<CouponListCard>

    //订单详情
    @GET("order/getOrderByNo/{orderId}")
    @JvmSuppressWildcards
    fun getOrderDetail(@Path("orderId") orderId: String): Call<OrderDetailCard>

    //展示全部订单
    @GET("order/list")
    @JvmSuppressWildcards
    fun getOrderAll(): Call<OrderCard>

    //展示相关订单
    @GET("order/statuslist/{type}")
    @JvmSuppressWildcards
    fun getOrderType(@Path("type") type: String): Call<OrderCard>

    //护士详情
    @GET("nurse/getNurseById/{pId}")
    @JvmSuppressWildcards
    fun nurseDeatil(@Path("pId") pId: String): Call<NurseDetailCard>
    //我的预约
    @GET("appointment/getAllAppointment")
    @JvmSuppressWildcards
    fun getAppointmentManage(): Call<AppointmentManageCard>

    //修改预约状态
    @POST("appointment/updateAppointmentById")
    @JvmSuppressWildcards
    fun updateAppointment(@Query("status") status: String? ,@Query("appointmentId") appointmentId: String? ) : Call<LogoutCard>
}
