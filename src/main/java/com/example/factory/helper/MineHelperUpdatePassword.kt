/*
 * Sends a password change through MineHelper.service. It runs the blocking call on the IO
 * dispatcher, then maps a success, a failure or an exception to the matching callback method.
 */
package com.example.factory.helper

import com.example.factory.model.api.UpdatePasswordModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal suspend fun updatePasswordMine(updatePasswordModel: UpdatePasswordModel, callback: DataSource.Callback<LogoutCard>) {
    try {
        val response = withContext(Dispatchers.IO) {
            MineHelper.service.updatePassword(updatePasswordModel).execute()
        }
        if (response.isSuccessful) {
            response.body()?.let { callback.onDataLoaded(it) }
        } else {
            // Taken for any non-2xx status, and the error body is not read.
            callback.onDataNotAvailable()
        }
    } catch (e: Exception) {
        callback.onDataNotAvailable()
    }
}
