package com.example.factory.net

import com.example.common.Common
import com.example.factory.Factory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services of the back end. The base URLs are read from the system properties
 * "api.url" and "api.code.url" on each call (default Common.API_URL and Common.API_CODE_URL);
 * one service is kept per base URL.
 */
object Network {
    // Every request carries the login session, as a cookie
    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("Cookie", "JSESSIONID=" + Common.JSESSIONID)
                .build())
        }
        .build()

    private val services = HashMap<String, RemoteService>()

    fun remote(): RemoteService = service(System.getProperty("api.url", Common.API_URL))

    // 短信验证码
    fun remotecode(): RemoteService = service(System.getProperty("api.code.url", Common.API_CODE_URL))

    @Synchronized
    private fun service(baseUrl: String): RemoteService = services.getOrPut(baseUrl) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Factory.getGson()))
            .build()
            .create(RemoteService::class.java)
    }
}
