/*
 * Application subclass that runs Factory.setup() right after the base onCreate.
 */
package com.garrenex.android

import com.example.common.app.Application
import com.example.factory.Factory

class APP:Application(){

    override fun onCreate() {
        super.onCreate()
        Factory.setup()

    }



}
