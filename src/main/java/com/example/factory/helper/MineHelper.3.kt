package com.example.factory.helper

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
 * Entry point for the account-side requests. Every method has the same shape: it launches on
 * GlobalScope with the Main dispatcher, runs the blocking execute() call on IO, and then reports
 * through the callback on the main thread. Nothing here cancels these jobs. Callers that outlive
 * their screen must cancel the returned Job themselves.
 */
object MineHelper {

    /**
     * Built once, on first access to this object, and shared by every request below.
     */
    private val service = Network.remote()
    private val servicecode = Network.remotecode()

    /**
     * The outcome rules noted in this method hold for every method in this object.
     */
    fun getUserInfo(callback: DataSource.Callback<UserInfoCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // execute() blocks its thread, so it has to stay inside withContext(IO).
                    // Calling it directly in this Main-dispatched coroutine would block the UI
                    // thread.
                    val response = withContext(Dispatchers.IO) {
                        service.getUserInfo().execute()
                    }
                    // Only a successful HTTP status gets past this check. Any other status becomes
                    // onDataNotAvailable, and neither the status code nor the error body is passed
                    // on.
                    if (response.isSuccessful) {
                        val card = response?.body()
                        // A successful response with an empty body triggers neither callback, so
                        // the caller can be left waiting with no result.
                        if (card != null) callback.onDataLoaded(card)
                    } else {
                        // 通知错误
                        callback.onDataNotAvailable()
                    }
                } catch (e: Exception) {
                    // Network and parsing failures land here and give the caller no reason.
                    // Cancelling the returned Job while the request is running also throws into
                    // this block, so onDataNotAvailable can still run after cancellation.
                    callback.onDataNotAvailable()
                }
            }

    /**
     * Follows the same outcome rules as getUserInfo.
     */
    fun logout(callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.logout().execute()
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
     * 获取所有订单数量
     */
    fun getOrderAll(callback: DataSource.Callback<OrderCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                // Same service call as getOrderType, except the type argument is fixed here
                // instead of coming from the caller.
                val type = ""
                try {
                    val response = withContext(Dispatchers.IO) {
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
     * 根据订单状态获取数量
     */
    fun getOrderType(type: String, callback: DataSource.Callback<OrderCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                // type goes to the service unchanged, with no check on it here.
                try {
                    val response = withContext(Dispatchers.IO) {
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
     * The phone number is sent as given, and no format check happens before the request.
     */
    fun getAuthCode(phone: String, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.getAuthCode(phone).execute()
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
     * Both phone and code go to the service unchanged. The only local outcome is the status and
     * body rule shared by every method.
     */
    fun verificationCode(phone: String, code: String, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.verificationCode(phone, code).execute()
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
     * model is sent as given. The reply is read as a LogoutCard, like the other calls here that
     * take that type.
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
     * Returns a SaveUserInfoCard, which is a different card type from the LogoutCard that saveInfo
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
     * orderId is passed through without checking.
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
     * Follows the same outcome rules as getUserInfo.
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
     * status comes before appointmentId. Both are String, so swapping them at a call site still
     * compiles.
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
     * Follows the same outcome rules as getUserInfo.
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
     * Follows the same outcome rules as getUserInfo.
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
     * order_sn is sent as given.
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
     * To the caller, a non-2xx reply and a thrown exception look the same, because both end in
     * onDataNotAvailable.
     */
    fun login(model: LoginModel, callback: DataSource.Callback<LogoutCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.login(model).execute()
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
     * The model is sent as given, and no local check is made on its fields.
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
     * The model is sent as given, and no local check is made on its fields.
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
     * Returns a LoginTypeCard and follows the same outcome rules as getUserInfo.
     */
    fun isWxLogin(callback: DataSource.Callback<LoginTypeCard>): Job =
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        service.isWxLogin().execute()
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
     * The model is sent as given. The reply is read as a LogoutCard.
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
