/*
 * Loads the news card from MainHelper's service and delivers it to the callback, falling back to
 * onDataNotAvailable on error.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.main.NewsCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import sst.zxy.common.factory.data.DataSource

suspend fun loadNews(callback: DataSource.Callback<NewsCard>) {
    try {
        val response: Response<NewsCard> =
            withContext(Dispatchers.IO) { MainHelper.service.getNews().execute() }
        if (response.isSuccessful) {
            Log.e("MainHelper",response.toString())
            response.body()?.let { callback.onDataLoaded(it) }
        } else {
            callback.onDataNotAvailable()
        }
    } catch (e: Exception) {
        // Any exception from the request ends here and is reported only as unavailable data.
        callback.onDataNotAvailable()
    }
}
