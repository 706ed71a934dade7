/*
 * Keeps the running Application in a static field from onCreate on, so code without a Context can
 * reach it and the crop file, which always has the same path under its cache directory.
 */
package com.example.common.app

import java.io.File

/**
 * @ClassName Application
 * @Description 全局Application，提供单例与缓存文件
 **/
open class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: Application

        @JvmStatic
        fun getInstance(): Application = instance

        /**
         * 头像裁剪的临时文件，放在缓存目录
         */
        @JvmStatic
        fun getPortraitTmpFile(): File = File(instance.cacheDir, "portrait.jpg")
    }
}
