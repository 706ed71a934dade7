package com.garrenex.android

import android.os.Looper
import com.example.common.Common
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.LoginModel
import com.example.factory.model.api.RegisterModel
import com.example.factory.model.card.mine.LogoutCard
import org.robolectric.Shadows.shadowOf
import sst.zxy.common.factory.data.DataSource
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

    private var phones = 0

    /** A new number for each account (the back end's state lasts the whole run). */
    fun newPhone() = "139%08d".format((System.nanoTime() / 1000 + phones++) % 100000000)

    /** Runs one of the app's helper calls and returns the card it calls back with. */
    fun <T> call(start: (DataSource.Callback<T>) -> Any): T {
        var result: T? = null
        start(object : DataSource.Callback<T> {
            override fun onDataLoaded(t: T) { result = t }
            override fun onDataNotAvailable() {}
        })
        waitFor { result != null }
        return result!!
    }

    /** A new account registered through the app's own helpers, with the code the SMS stand-in printed. */
    fun account(phone: String = newPhone(), password: String = "pass1234", nick: String = "N$phone"): String {
        call<LogoutCard> { MineHelper.getAuthCode("0086$phone", it) }
        val code = smsCode("0086$phone")
        check(call<LogoutCard> { MineHelper.register(RegisterModel(phone, password, code, "0086", nick), it) }.error == 0)
        return phone
    }

    /** Logs the account in through the app's helpers; returns the session id. */
    fun login(phone: String, password: String = "pass1234"): String =
        call<LogoutCard> { MineHelper.login(LoginModel(phone, password, "0", "", "0086"), it) }.data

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
