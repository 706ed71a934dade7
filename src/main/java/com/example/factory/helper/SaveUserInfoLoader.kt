/*
 * Fetches saved user info with no parameters and reports it through the callback once the
 * IO-dispatched request finishes.
 */
package com.example.factory.helper

import com.example.factory.model.card.mine.SaveUserInfoCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

class SaveUserInfoLoader(private val callback: DataSource.Callback<SaveUserInfoCard>) {

    suspend fun load() {
        try {
            val response = withContext(Dispatchers.IO) {
                // execute() is kept inside withContext(Dispatchers.IO), and the suspending load()
                // then resumes on the caller's context to call the callback.
                MineHelper.service.getSaveUserInfo().execute()
            }
            try {
                if (response.isSuccessful) {
                    val userInfoCard = response.body()
                    userInfoCard?.let {
                        callback.onDataLoaded(it)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }
}
