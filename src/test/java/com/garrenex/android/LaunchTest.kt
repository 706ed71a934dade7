/*
 * Checks which screen LaunchActivity opens when its splash ends: the guide on the first run,
 * MainActivity afterwards. The first-run flag lives in the "isFirstOpen" shared preferences, which
 * persist between the two launches inside one test, so the second call sees the first call's
 * write.
 */
package com.garrenex.android

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before
    fun setUp() = Backend.reset()

    private fun launch(): String? {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Advances the main looper's clock by 2100 ms, past the splash delay, without waiting in
        // real time.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(true, launch.isFinishing)
        // one screen is opened, when the splash ends
        return shadowOf(launch).nextStartedActivity?.component?.className.also { assertEquals(null, shadowOf(launch).nextStartedActivity) }
    }

    @Test
    fun firstRunShowsTheGuideThenLaterRunsGoHome() {
        assertEquals(GuideActivity::class.java.name, launch())
        assertEquals(MainActivity::class.java.name, launch())
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("isFirstOpen", 0)
        assertEquals(false, prefs.getBoolean("isFirstOpen", true))
    }
}
