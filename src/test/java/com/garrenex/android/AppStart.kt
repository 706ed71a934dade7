package com.garrenex.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The start: Robolectric plays the phone. The stand-in back end comes up on 127.0.0.1, the app's
 * setting points at it, and the app is opened twice from its launcher activity, as on first install
 * and on the next launch. For each launch it follows the activities the app starts, then prints the
 * screen reached and its texts and saves a picture of it under target/start/.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val server = StubServer.start(0)
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}/")
        System.setProperty("api.code.url", "http://127.0.0.1:${server.port()}/")
        for (launch in 1..2) {
            var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            while (true) {
                runFor(2500)
                val next = shadowOf(activity).nextStartedActivity ?: break
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().visible().get()
            }
            runFor(3000)
            val root = activity.window.decorView
            println("== launch $launch: ${activity.javaClass.simpleName}")
            texts(root).forEach { println("  $it") }
            for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
                println("  dialog:")
                texts(dialog.window!!.decorView).forEach { println("    $it") }
            }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start/launch-$launch.png").apply { parentFile.mkdirs() }
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: $png")
        }
        server.stop()
    }

    /** Runs the main looper for about this many milliseconds, as the phone's main thread would. */
    private fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
