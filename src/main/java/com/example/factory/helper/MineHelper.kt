/*
 * Turns the account-side requests of two Retrofit services into callback calls that UI code can
 * start and forget. Each method builds one call from its arguments, runs it, and maps the outcome
 * to DataSource.Callback events. No state is kept between calls except the two service instances,
 * which are created once and shared by every method. The phone-code requests go through
 * servicecode and every other request goes through service. Each endpoint has its own card type
 * for results, and many write operations share LogoutCard as their reply type.
 */
package com.example.factory.helper

import android.util.Log

import com.example.factory.model.api.BindPhoneModel
import com.example.factory.model.api.LoginModel
import com.example.factory.model.api.RegisterModel
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.api.UpdatePasswordModel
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
import com.example.factory.net.Network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

/**
 * Every call reports via the callback: onDataLoaded for a 2xx response with a non-null body,
 * onDataNotAvailable for any other status or thrown exception. A 2xx response with a null body
 * invokes neither.
 *
 * Entry point for the account-side requests. Every method has the same shape: it launches on
 * GlobalScope with the Main dispatcher, runs the blocking execute() call on IO, and then reports
 * through the callback on the main thread. Nothing here cancels these jobs. Callers that outlive
 * their screen must cancel the returned Job themselves.
 */
object MineHelper {

    /**
     * Created once, the first time MineHelper is accessed, and shared by every request except the
     * two phone-code ones. A failure inside Network.remote() would surface while the object
     * initializes, before any method's try block runs, so no callback would hear of it.
     */
    internal val service = Network.remote()
    /**
     * A second service instance, used only by getAuthCode and verificationCode. Internal
     * visibility lets other code in the same module call either service directly, bypassing these
     * callbacks.
     */
    internal val servicecode = Network.remotecode()

    @JvmStatic
    fun getUserInfo(callback: DataSource.Callback<UserInfoCard>): Job = GlobalScope.launch(Dispatchers.Main) {
        // The try also wraps the callback calls. An exception thrown inside onDataLoaded lands in
        // the catch, and the same callback then receives onDataNotAvailable as well.
        try {
            // withContext suspends the Main coroutine while execute() blocks an IO thread. If the
            // returned Job is cancelled mid-request, the blocking call still runs to its end,
            // withContext then throws CancellationException, and because that is an Exception the
            // catch reports onDataNotAvailable.
            val response = withContext(Dispatchers.IO) {
                service.getUserInfo().execute()
            }
            when {
                // isSuccessful means an HTTP code from 200 to 299. For example, a 401 or a 500
                // takes the else branch, while a 201 reaches here.
                response.isSuccessful -> {
                    // Logs only the response summary from toString (status line and URL), not the
                    // body, at error level under the tag MainHelper.
                    Log.e("MainHelper", response.toString())
                    val userInfoCard = response.body()
                    userInfoCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            // Reached for any exception raised while the call runs or while the callback runs,
            // such as an IOException when the network is down.
            callback.onDataNotAvailable()
        }
    }

    /**
     * Same flow as getUserInfo but sends no request data and logs nothing on success.
     */
    @JvmStatic
    fun isWxLogin(callback: DataSource.Callback<LoginTypeCard>): Job = GlobalScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.isWxLogin().execute()
            }
            when {
                response.isSuccessful -> {
                    val loginTypeCard = response.body()
                    loginTypeCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }

    /**
     * The LoginModel goes to service.login unchanged. The reply is read as LogoutCard, the same
     * card type as logout and most write calls, so login callers receive that type.
     */
    @JvmStatic
    fun login(model: LoginModel, callback: DataSource.Callback<LogoutCard>): Job = GlobalScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.login(model).execute()
            }
            when {
                response.isSuccessful -> {
                    val logoutCard = response.body()
                    logoutCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }

    /**
     * Sends no body and, like getUserInfo, logs the response summary before reading the card.
     */
    @JvmStatic
    fun logout(callback: DataSource.Callback<LogoutCard>): Job = GlobalScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.logout().execute()
            }
            when {
                response.isSuccessful -> {
                    Log.e("MainHelper", response.toString())
                    val logoutCard = response.body()
                    logoutCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }

    /**
     * 获取所有订单数量
     */
    fun getOrderAll(callback: DataSource.Callback<OrderCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                // order/list, the all-orders route (getOrderType filters by status).
                try {
                    // Takes no filter argument; the request carries nothing from the caller.
                    val response = withContext(Dispatchers.IO) {
                        service.getOrderAll().execute()
                    }
                    // The methods from here on use if/else instead of when, but the outcomes match
                    // the @JvmStatic methods above.
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * 根据订单状态获取数量
     */
    fun getOrderType(type: String, callback: DataSource.Callback<OrderCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        // type is forwarded without any check, so an empty or unknown value still
                        // makes the request. Which callback fires then depends only on the
                        // server's status code and body.
                        service.getOrderType(type).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * Uses servicecode rather than service. The phone string is sent exactly as given, so any
     * formatting must happen before this call.
     */
    fun getAuthCode(phone: String, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        servicecode.getAuthCode(phone).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * Also goes through servicecode and passes phone, then code, in that order. On success it logs
     * the response summary and delivers the body through let, with the same outcome as the
     * null-check form used elsewhere.
     */
    fun verificationCode(phone: String, code: String, callback: DataSource.Callback<LogoutCard>): Job
    = GlobalScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) {
                servicecode.verificationCode(phone, code).execute()
            }
            if (response.isSuccessful) {
                Log.e("MainHelper", response.toString())
                response.body()?.let { callback.onDataLoaded(it) }
            }else{
                callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }

    /**
     * Sends the SaveInfoModel and reads the reply as LogoutCard. getSaveUserInfo below reads data
     * back as SaveUserInfoCard, and nothing in this object sequences the two calls.
     */
    fun saveInfo(model: SaveInfoModel, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.saveInfo(model).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * No parameters; the result type here is SaveUserInfoCard, not the LogoutCard that saveInfo
     * returns.
     */
    fun getSaveUserInfo(callback: DataSource.Callback<SaveUserInfoCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.getSaveUserInfo().execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * orderId goes straight into the service call. Requesting several orders at once starts
     * independent jobs, and their callbacks arrive on the main thread in whatever order the
     * requests finish.
     */
    fun getOrderDetail(orderId: String, callback: DataSource.Callback<OrderDetailCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.getOrderDetail(orderId).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * No parameters; the reply is delivered as AppointmentManageCard.
     */
    fun getAppointmentManage(callback: DataSource.Callback<AppointmentManageCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.getAppointmentManage().execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * Arguments reach service.updateAppointment in the order status, then appointmentId. Both are
     * plain strings, so swapping them at a call site still compiles but sends each value in the
     * other's place.
     */
    fun updateAppointment(status: String, appointmentId: String, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.updateAppointment(status, appointmentId).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * No parameters; same flow as getAppointmentManage, with CouponListCard as the result type.
     */
    fun getCouponList(callback: DataSource.Callback<CouponListCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.getCouponList().execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * Same flow as getCouponList, with IntegralListCard as the result type.
     */
    fun getIntegralList(callback: DataSource.Callback<IntegralListCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.getIntegralList().execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * The lookup key sent to the service is order_sn, passed as given, rather than the orderId
     * that getOrderDetail uses.
     */
    fun getServiceRate(order_sn: String, callback: DataSource.Callback<ServiceRateCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.getServiceRate(order_sn).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * The UpdatePasswordModel is passed through unchanged. Any check on the values it holds must
     * happen before this call, because a rejected request only yields onDataNotAvailable with no
     * detail.
     */
    fun updatePassword(updatePasswordModel: UpdatePasswordModel, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.updatePassword(updatePasswordModel).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * Each call sends a new request. Calling register twice launches two jobs and two requests,
     * and nothing here removes duplicates.
     */
    fun register(registerModel: RegisterModel, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.register(registerModel).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }

    /**
     * Last of the LogoutCard write calls: the BindPhoneModel is sent unchanged, and the result
     * follows the same 2xx, other-status and exception rules as every method above.
     */
    fun bindPhone(model: BindPhoneModel, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.bindPhone(model).execute()
                    }
                    if (response.isSuccessful) {
                        val card = response?.body()
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    callback.onDataNotAvailable()
                }
            }
}
