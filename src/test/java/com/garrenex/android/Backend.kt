package com.garrenex.android

import android.os.Looper
import com.example.common.Common
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The stand-in back end for the tests: started once, both base URLs of the app point at it, and
 * what it prints (the SMS stand-in) is kept so a test can read a code as a user reads the SMS.
 */
object Backend {
    private val printed = ByteArrayOutputStream()

    private val server: StubServer by lazy {
        val out = System.out
        System.setOut(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { synchronized(printed) { printed.write(b) }; out.write(b) }
        }, true, "UTF-8"))
        StubServer.start(0).also {
            System.setProperty("api.url", "http://127.0.0.1:${it.port()}/")
            System.setProperty("api.code.url", "http://127.0.0.1:${it.port()}/")
        }
    }

    /** Starts the server if needed and logs out of the app's in-memory session. */
    fun reset() {
        server.port()
        Common.JSESSIONID = ""
        Common.loginType = "no"
    }

    /** The last code the SMS stand-in printed for this number. */
    fun smsCode(phone: String): String {
        val text = synchronized(printed) { printed.toString("UTF-8") }
        return Regex("SMS to ${Regex.escape(phone)}: (\\d+)").findAll(text).last().groupValues[1]
    }

    /** Runs the main looper until the condition holds (the app's requests come back on it). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for the app")
    }
}
