/*
 * Sends a registration request through MineHelper.service and reports to the callback: the parsed
 * LogoutCard on success, or onDataNotAvailable on a failed status or any thrown exception.
 */
package com.example.factory.helper

import com.example.factory.model.api.RegisterModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal suspend fun registerMine(registerModel: RegisterModel, callback: DataSource.Callback<LogoutCard>) {
    try {
        // execute() blocks, so it runs on the IO dispatcher; the code after it runs back in the
        // caller's context.
        val response = withContext(Dispatchers.IO) {
            MineHelper.service.register(registerModel).execute()
        }
        if (response.isSuccessful) {
            response.body()?.let { callback.onDataLoaded(it) }
        } else {
            callback.onDataNotAvailable()
        }
    } catch (e: Exception) {
        callback.onDataNotAvailable()
    }
}
