/*
 * Exercises the app's small shared helpers under Robolectric with no back end involved: the date
 * helpers built on Calendar, number formatting, the dial confirmation, Base64 image encoding, the
 * network check, package lookup and the token that Account persists. Expected values for the
 * coming week are computed from the same Calendar.getInstance() clock that the helpers read, so
 * the checks hold on any day. Fixed dates cover leap years and rollovers of month and year.
 * Platform state (dialogs, networks, installed packages, started activities) is set or read
 * through Robolectric shadows.
 */
package com.garrenex.android

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.util.Base64
import com.example.common.utils.call
import com.example.common.utils.getDateAfterDays
import com.example.common.utils.getDayOfWeek
import com.example.common.utils.getWeek
import com.example.common.utils.getWeekDates
import com.example.common.utils.isInstallByread
import com.example.common.utils.isNetworkConnected
import com.example.common.utils.toBytesBase64
import com.example.factory.persistence.Account
import com.garrenex.android.activity.mine.ContactWeActivity
import com.garrenex.android.helper.Util
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CommonHelpersTest {
    /**
     * Year-month-day in the default locale and time zone, matching the strings getWeekDates
     * returns and used to parse the fixed dates below.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd")

    @Test
    fun theComingWeekItsDayNamesAndDatesAfterDaysRollOverMonthsAndYears() {
        // Seven calendars for today plus 0 to 6 days; a run that crosses midnight between this
        // line and the helper call could see different dates.
        val week = (0..6).map { Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, it) } }
        assertEquals(week.map { day.format(it.time) }, getWeekDates())
        val names = listOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        // The first three entries are relative words (today, tomorrow, the day after); the rest
        // are names indexed by DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1, so
        // Sunday maps to index 0.
        assertEquals(listOf("今天", "明天", "后天") + week.drop(3).map { names[it[Calendar.DAY_OF_WEEK] - 1] }, getDayOfWeek())
        // 2024-02-29 exists only because 2024 is a leap year, and it fell on a Thursday;
        // 2023-12-31 was a Sunday.
        assertEquals(listOf("星期四", "星期日"), listOf(getWeek("2024-02-29"), getWeek("2023-12-31")))
        // Jan 30 plus 5 wraps to 02-04; Feb 28 plus 1 gives 02-29 in 2024 but 03-01 in 2023; Dec
        // 31 plus 1 gives 01-01. Only month-day comes back, so the year change is not visible.
        assertEquals(listOf("02-04", "02-29", "03-01", "01-01"), listOf(getDateAfterDays(day.parse("2024-01-30")!!, 5),
            getDateAfterDays(day.parse("2024-02-28")!!, 1), getDateAfterDays(day.parse("2023-02-28")!!, 1),
            getDateAfterDays(day.parse("2024-12-31")!!, 1)))
    }

    @Test
    fun doubleTransDropsTheDecimalPointOfWholeNumbersOnly() {
        // 125.0 and -3.0 lose their ".0" and 0.0 becomes "0", while 12.5 and 0.1 keep their
        // fraction.
        assertEquals(listOf("125", "12.5", "0", "-3", "0.1"), listOf(125.0, 12.5, 0.0, -3.0, 0.1).map { Util.doubleTrans(it) })
    }

    @Test
    fun dialAsksFirstAndNothingIsAskedForNoNumber() {
        val page = Robolectric.buildActivity(ContactWeActivity::class.java).setup().get()
        // An empty number must not open any dialog, so the latest alert stays null.
        page.call("")
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        page.call("4000000000")
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确认给4000000000拨号？", shadowOf(ask).message.toString())
        // The positive button starts the dial; idling the main looper lets the click's posted work
        // run before the started activity is read.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:4000000000", dial.action to dial.dataString)
    }

    @Test
    fun imagesBecomeOneLineBase64JpegAndTheNetworkCheckFollowsTheActiveNetwork() {
        val context = RuntimeEnvironment.getApplication()
        // The test file is a PNG, so the file path has to re-encode it to JPEG for the marker
        // check below to pass.
        val picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        val file = File(context.cacheDir, "picture.png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        for (encoded in listOf(file.toBytesBase64(), BitmapDrawable(context.resources, picture).toBytesBase64())) {
            // The encoded text must be a single line with no wrapping newlines.
            assertEquals(false, encoded.contains("\n"))
            val jpeg = Base64.decode(encoded, Base64.DEFAULT)
            // 0xFF 0xD8 is the JPEG start-of-image marker; masking with 0xFF turns Kotlin's signed
            // bytes into 0..255.
            assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
            assertEquals(4 to 3, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).let { it.width to it.height })
        }

        val cm = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Robolectric's default active network counts as connected.
        assertEquals(true, context.isNetworkConnected())
        // A network that exists but is DISCONNECTED must read as offline, not just a missing one.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertEquals(false, context.isNetworkConnected())
        cm.setActiveNetworkInfo(null)
        assertEquals(false, context.isNetworkConnected())
    }

    @Test
    fun anInstalledAppIsFoundByItsPackageName() {
        val context = RuntimeEnvironment.getApplication()
        // Registers the package only with the shadow package manager.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.maps" })
        assertEquals(true to false, context.isInstallByread("com.example.maps") to context.isInstallByread("com.example.absent"))
    }

    @Test
    fun aTokenSetThroughAccountsSettersOutlivesARestartUntilLogout() {
        val context = RuntimeEnvironment.getApplication()
        // Values go in through the setters, then load re-reads what was stored, as the app does on
        // its next start.
        Account.setTokenType("Bearer")
        Account.setAccessToken("t1")
        Account.load(context) // what the next start reads
        // getToken joins the type and the token with a space.
        assertEquals(true to "Bearer t1", Account.isLogin() to Account.getToken())
        Account.loginOut(context)
        Account.load(context)
        assertEquals(false, Account.isLogin())
    }
}
