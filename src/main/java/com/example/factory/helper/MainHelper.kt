/*
 * Wraps each request of one shared remote service so that callers get a result through a
 * DataSource.Callback. Every method starts a coroutine in GlobalScope on the main dispatcher and
 * runs the call's blocking execute() on the IO dispatcher with withContext. It then reports back
 * on the main thread: onDataLoaded with the parsed body, or onDataNotAvailable when the response
 * is unsuccessful or anything throws. The returned Job is the caller's only handle, since
 * GlobalScope ties the work to no screen or lifecycle. The methods share no state beyond the
 * service, and they need no order of calls.
 */
package com.example.factory.helper

import android.util.Log

import com.example.factory.model.api.AppointmentSubmitModel
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.AppointmentCard
import com.example.factory.model.card.main.BannerCard
import com.example.factory.model.card.main.CharServiceCard
import com.example.factory.model.card.main.HomeCouponCard
import com.example.factory.model.card.main.NewsCard
import com.example.factory.model.card.main.NurseDetailCard
import com.example.factory.model.card.main.NurseListCard
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.ServiceItemCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.net.Network
import com.example.factory.net.RemoteService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

object MainHelper {
    /**
     * MainHelper is a Kotlin object, so this service is created once, on first use of MainHelper,
     * and every request below goes through it.
     */
    internal val service: RemoteService = Network.remote()


    /**
     * Sends the order model and hands back the server's OrderSubmitCard. A successful reply with
     * no body is dropped via return@launch, which ends only this coroutine and leaves the returned
     * Job completed normally.
     */
    fun submitOrder(model: OrderSubmitModel, callback: DataSource.Callback<in OrderSubmitCard>): Job {
        // Running on Dispatchers.Main means both callbacks fire on the main thread, so a callback
        // may touch views directly; only the network call itself is moved off it.
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                // execute() blocks its thread until the reply arrives, which is why it sits inside
                // withContext(Dispatchers.IO); the coroutine suspends here and resumes on Main
                // with the response.
                val response = withContext(Dispatchers.IO) {
                    service.submitOrder(model).execute()
                }

                if (response.isSuccessful) {
                    // Logs the response summary at error level, and only on success. The same log
                    // appears in wechatPay, getBanner and getAllConsultant but not in the other
                    // methods.
                    Log.e("MainHelper", response.toString())
                    // An empty body reports neither success nor failure
                    val card: OrderSubmitCard = response.body() ?: return@launch
                    callback.onDataLoaded(card)
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }

    /**
     * Requests payment data for the given order number; the flow and the empty-body rule match
     * submitOrder step for step.
     */
    fun wechatPay(orderNo: String, callback: DataSource.Callback<in WechaPayCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                val weCha = withContext(Dispatchers.IO) {
                    service.wechatPay(orderNo).execute()
                }

                if (weCha.isSuccessful) {
                    Log.e("MainHelper", weCha.toString())
                    // An empty body reports neither success nor failure
                    val card: WechaPayCard = weCha.body() ?: return@launch
                    callback.onDataLoaded(card)
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Loads the BannerCard with no arguments. From here on, each method repeats the same launch,
     * IO call, check and callback pattern, using an if on the body instead of return@launch.
     */
    fun getBanner(callback: DataSource.Callback<in BannerCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.getBanner().execute()
                }
                if (response.isSuccessful) {
                    Log.e("MainHelper", response.toString())
                    var res = response.body()
                    // With a successful reply but a null body, neither callback runs, so a caller
                    // waiting on one of them, for example to hide a loading view, is never
                    // released by this call.
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    // An unsuccessful status ends here without the error body being read, so the
                    // caller learns only that no data came, not why.
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Loads the ServiceItemCard; unlike getBanner, it writes no log line.
     */
    fun getServiceItem(callback: DataSource.Callback<in ServiceItemCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.getServiceItem().execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Fetches the HomeCouponCard with no parameters, by the same steps as getServiceItem.
     */
    fun getCoupon(callback: DataSource.Callback<in HomeCouponCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.getCoupon().execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Fetches the NewsCard. A second call made while the first is still running starts a separate
     * request, and each request may call back on its own.
     */
    fun getNews(callback: DataSource.Callback<in NewsCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.getNews().execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Fetches the CharServiceCard through getCharacteristicService, following the shared pattern.
     */
    fun getCharacteristicService(callback: DataSource.Callback<in CharServiceCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.getCharacteristicService().execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Fetches the AppointmentCard from getAllConsultant and, like getBanner, logs the successful
     * response.
     */
    fun getAllConsultant(callback: DataSource.Callback<in AppointmentCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.getAllConsultant().execute()
                }
                if (response.isSuccessful) {
                    Log.e("MainHelper", response.toString())
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Submits the appointment model and reads the reply as a LogoutCard, the same card type that
     * lingQuCoupon and IntegralPay deliver.
     */
    fun submitAppointment(model: AppointmentSubmitModel, callback: DataSource.Callback<in LogoutCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.submitAppointment(model).execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Passes couponId and then servicesId to the service in that order. Swapping the two arguments
     * would still compile, because both are Strings.
     */
    fun lingQuCoupon(couponId: String, servicesId: String, callback: DataSource.Callback<in LogoutCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.lingQuCoupon(couponId, servicesId).execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }


    /**
     * Sends order_sn to the service's IntegralPay call and reports its LogoutCard reply by the
     * same rules as the other methods.
     */
    fun IntegralPay(order_sn: String, callback: DataSource.Callback<in LogoutCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.IntegralPay(order_sn).execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }

    }


    /**
     * Fetches the NurseListCard with no parameters, by the shared pattern.
     */
    fun nurseList(callback: DataSource.Callback<in NurseListCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.nurseList().execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }

    /**
     * Fetches the NurseDetailCard for pId, which is passed to the service unchanged. As in every
     * method here, the input is not checked, so an empty pId is still sent.
     */
    fun nurseDeatil(pId:String,callback: DataSource.Callback<in NurseDetailCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                var response = withContext(Dispatchers.IO) {
                    service.nurseDeatil(pId).execute()
                }
                if (response.isSuccessful) {
                    var res = response.body()
                    if (res != null) {
                        callback.onDataLoaded(res)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }

}
