package com.example.factory.helper

import android.util.Log

import com.example.factory.model.api.LoginModel
import com.example.factory.model.card.mine.LoginTypeCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.UserInfoCard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

/**
 * Every call reports via the callback: onDataLoaded for a 2xx response with a non-null body,
 * onDataNotAvailable for any other status or thrown exception. A 2xx response with a null body
 * invokes neither.
 */
object MineHelper {

    @JvmStatic
    suspend fun getUserInfo(callback: DataSource.Callback) {
        try {
            // execute() blocks, so it runs on the IO dispatcher; the callback then runs back on
            // the caller's context.
            val response = withContext(Dispatchers.IO) {
                service.userInfo.execute()
            }
            when {
                response.isSuccessful -> {
                    Log.e("MainHelper", response.toString())
                    // A body of another type throws ClassCastException here, which the catch below
                    // turns into onDataNotAvailable.
                    val userInfoCard = response.body() as UserInfoCard?
                    userInfoCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown inside onDataLoaded, so one call can reach both
            // callbacks.
            callback.onDataNotAvailable()
        }
    }

    @JvmStatic
    suspend fun isWxLogin(callback: DataSource.Callback) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.isWxLogin().execute()
            }
            when {
                response.isSuccessful -> {
                    val logoutCard = response.body() as LoginTypeCard?
                    logoutCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }

    @JvmStatic
    suspend fun login(model: LoginModel, callback: DataSource.Callback) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.login(model).execute()
            }
            when {
                response.isSuccessful -> {
                    val logoutCard = response.body() as LogoutCard?
                    logoutCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }

    @JvmStatic
    suspend fun logout(callback: DataSource.Callback) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.logout().execute()
            }
            when {
                response.isSuccessful -> {
                    Log.e("MainHelper", response.toString())
                    val logoutCard = response.body() as LogoutCard?
                    logoutCard?.run { callback.onDataLoaded(this) }
                }
                else -> callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }
}
