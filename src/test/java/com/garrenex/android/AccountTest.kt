/*
 * Robolectric tests that drive the account screens by clicking their views: password and SMS-code
 * login, registration, password reset, phone binding and profile editing. Each is checked by the
 * toasts shown, the screens started and what direct MineHelper calls return. Backend is reset
 * before each test and supplies the accounts, fresh numbers, sessions and SMS codes the tests use.
 * Codes are looked up by the area prefix joined to the phone, so the prefix must match the area
 * chosen on screen.
 */
package com.garrenex.android

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.example.common.Common
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.LoginModel
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.api.UpdatePasswordModel
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.UserInfoCard
import com.garrenex.android.activity.mine.BindPhoneActivity
import com.garrenex.android.activity.mine.CommPwdOrRegiActivity
import com.garrenex.android.activity.mine.EditInfoActivity
import com.garrenex.android.activity.mine.LoginActivity
import com.garrenex.android.activity.mine.RegisterActivity
import com.garrenex.android.activity.mine.ResetPwdActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.garrenex.android.Backend.call
import com.garrenex.android.Backend.newPhone
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    // clickOnce throttles on the computation scheduler: this clock lets a test click the same view again
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // Backend.reset runs first in every test; after that, each request for the computation
        // scheduler gets clock.
        Backend.reset()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun loginByCodeSendsThePickedAreaCodeAndKeepsTheSession() {
        val phone = account()
        val login = open(LoginActivity::class.java)
        val type = login.text(R.id.tv_login_type)
        val getCode = login.text(R.id.tv_find_pwd)
        val pwd = login.edit(R.id.edit_pwd)
        // The first toggle click switches to code login; the check covers both labels, the hint
        // and a plain-text input type.
        click(type)
        assertEquals(listOf("\u8d26\u53f7\u767b\u5f55", "\u83b7\u53d6\u9a8c\u8bc1\u7801", "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", InputType.TYPE_CLASS_TEXT),
            listOf(type.text.toString(), getCode.text.toString(), pwd.hint.toString(), pwd.inputType))
        click(login.text(R.id.tv_area_num))
        // Row 1 of the area dialog gives +63, so the code below is looked up under 0063.
        pick(1)
        assertEquals("+63", login.text(R.id.tv_area_num).text.toString())
        login.edit(R.id.edit_phone).setText(phone)
        countdown(getCode)
        pwd.setText(Backend.smsCode("0063$phone"))
        click(login.text(R.id.stv_login))
        // Once login succeeds the activity finishes; the session must then be saved both in the
        // userInfo preferences and in Common.
        Backend.waitFor { login.isFinishing }
        val prefs = login.getSharedPreferences("userInfo", 0)
        assertEquals(listOf(Common.JSESSIONID, "account", "account"),
            listOf(prefs.getString("JSESSIONID", ""), prefs.getString("LoginType", ""), Common.loginType))
        // The profile request carries the stored session, so getting a nickname back shows the
        // session works.
        assertEquals("N$phone", call<UserInfoCard> { MineHelper.getUserInfo(it) }.data.nickName)
    }

    @Test
    fun switchingBackToPasswordModeStopsTheCodeCountdownAndKeepsForgotPassword() {
        val login = open(LoginActivity::class.java)
        val type = login.text(R.id.tv_login_type)
        val link = login.text(R.id.tv_find_pwd)
        click(type)
        login.edit(R.id.edit_phone).setText(account())
        countdown(link)
        // Switching back mid-countdown must restore the link's label and enable it again.
        click(type)
        assertEquals(listOf("\u5fd8\u8bb0\u5bc6\u7801", true), listOf(link.text.toString(), link.isEnabled))
        // Running the looper past the 60-second countdown shows that no later tick rewrites the
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("\u5fd8\u8bb0\u5bc6\u7801", link.text.toString())
        click(link)
        assertEquals("\u5fd8\u8bb0\u5bc6\u7801", shadowOf(login).nextStartedActivity.getStringExtra("title"))
    }

    @Test
    fun loginToastsEmptyFieldsAndTheServersRefusalAndWechatStaysOut() {
        val login = open(LoginActivity::class.java)
        val type = login.text(R.id.tv_login_type)
        val submit = login.text(R.id.stv_login)
        val pwd = login.edit(R.id.edit_pwd)
        // Checks come in order: empty phone, then empty password, then the server refusing a wrong
        // password.
        assertEquals("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", toastAfter(submit))
        login.edit(R.id.edit_phone).setText(account())
        assertEquals("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", toastAfter(submit))
        pwd.setText("wrong1")
        assertEquals("密码错误", toastAfter(submit))
        click(type)
        // In code mode an empty code is refused.
        assertEquals("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", toastAfter(submit))
        login.edit(R.id.edit_phone).setText("")
        // With the phone cleared, the get-code link refuses to send.
        assertEquals("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", toastAfter(login.text(R.id.tv_find_pwd)))
        click(type)
        // Back in password mode, the field is a password input again.
        assertEquals(listOf("\u9a8c\u8bc1\u7801\u767b\u5f55", "\u5fd8\u8bb0\u5bc6\u7801", "\u8bf7\u8f93\u5165\u5bc6\u7801", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
            listOf(type.text.toString(), login.text(R.id.tv_find_pwd).text.toString(), pwd.hint.toString(), pwd.inputType))
        assertEquals("未安装微信", toastAfter(login.text(R.id.btn_login_wechat)))
        // None of the failed attempts finished the activity or stored a session.
        assertEquals(listOf(false, ""), listOf(login.isFinishing, Common.JSESSIONID))
    }

    @Test
    fun registerFromLoginThenTheNewAccountLogsIn() {
        // newPhone gives a number with no account, which registration needs.
        val phone = newPhone()
        val login = open(LoginActivity::class.java)
        click(login.text(R.id.tv_register))
        // The register link opens the phone step, whose next button leads to RegisterActivity with
        // the number carried over.
        val reg = firstStep(login, "\u624b\u673a\u6ce8\u518c", phone) as RegisterActivity
        assertEquals(phone, reg.text(R.id.tv_register_phone).text.toString())
        countdown(reg.text(R.id.register_get_code))
        // No area was picked, so the code is looked up under the 0086 prefix.
        reg.edit(R.id.edit_register_code).setText(Backend.smsCode("0086$phone"))
        reg.edit(R.id.edit_register_pwd).setText(PWD)
        reg.edit(R.id.edit_register_nickname).setText("Ann")
        click(reg.findViewById<CheckBox>(R.id.cb_register_book))
        assertEquals("注册成功", toastAfter(reg.text(R.id.stv_submit_register)))
        // After success the register screen starts login, where the new password must work.
        val again = follow(reg) as LoginActivity
        again.edit(R.id.edit_phone).setText(phone)
        again.edit(R.id.edit_pwd).setText(PWD)
        click(again.text(R.id.stv_login))
        Backend.waitFor { again.isFinishing }
        assertEquals("Ann", call<UserInfoCard> { MineHelper.getUserInfo(it) }.data.nickName)
    }

    @Test
    fun registerChecksCodePasswordNicknameAgreementInOrderThenTheServer() {
        // The phone step is opened directly; passing a null title to firstStep keeps this activity
        // as the first step.
        val first = open(CommPwdOrRegiActivity::class.java, Intent().putExtra("title", "手机注册"))
        assertEquals("请输入手机号码", toastAfter(first.text(R.id.stv_next)))
        val reg = firstStep(first, null, account()) as RegisterActivity
        val submit = reg.text(R.id.stv_submit_register)
        // Each submit fills one more field and expects the next check in line; only with all
        // fields filled and the agreement ticked does the server answer, here refusing a
        // registered number.
        assertEquals("请填写验证码", toastAfter(submit))
        reg.edit(R.id.edit_register_code).setText("123456")
        assertEquals("密码不能为空", toastAfter(submit))
        reg.edit(R.id.edit_register_pwd).setText(PWD)
        assertEquals("请输入昵称", toastAfter(submit))
        reg.edit(R.id.edit_register_nickname).setText("Bob")
        assertEquals("请先勾选用户服务协议", toastAfter(submit))
        click(reg.findViewById<CheckBox>(R.id.cb_register_book))
        assertEquals("该手机号已注册", toastAfter(submit))
        // No screen was started after any refusal.
        assertEquals(null, shadowOf(reg).nextStartedActivity)
    }

    @Test
    fun resetPasswordFromLoginRetiresTheOldOne() {
        val phone = account()
        val login = open(LoginActivity::class.java)
        click(login.text(R.id.tv_find_pwd))
        // Forgot password leads through the same phone step to ResetPwdActivity.
        val reset = firstStep(login, "\u5fd8\u8bb0\u5bc6\u7801", phone) as ResetPwdActivity
        val submit = reset.text(R.id.stv_submit_reset)
        countdown(reset.text(R.id.rest_get_code))
        assertEquals("请填写验证码", toastAfter(submit))
        // The appended digit makes the code wrong, but the password is checked first, so the empty
        // password is reported before the code.
        reset.edit(R.id.edit_reset_code).setText(Backend.smsCode("0086$phone") + "9")
        assertEquals("密码不能为空", toastAfter(submit))
        reset.edit(R.id.edit_reset_pwd).setText("new456")
        assertEquals("验证码错误", toastAfter(submit))
        reset.edit(R.id.edit_reset_code).setText(Backend.smsCode("0086$phone"))
        assertEquals("重置密码成功", toastAfter(submit))
        val again = follow(reset) as LoginActivity
        again.edit(R.id.edit_phone).setText(phone)
        again.edit(R.id.edit_pwd).setText(PWD)
        // The old password is refused after the reset.
        assertEquals("密码错误", toastAfter(again.text(R.id.stv_login)))
        again.edit(R.id.edit_pwd).setText("new456")
        click(again.text(R.id.stv_login))
        Backend.waitFor { again.isFinishing }
    }

    @Test
    fun bindPhoneWithTheCodeThenGoesHome() {
        // Binding needs a session, so one is set before the phone step opens.
        login(account())
        val first = open(CommPwdOrRegiActivity::class.java, Intent().putExtra("title", "绑定手机"))
        click(first.text(R.id.tv_comm_area_num))
        // Row 1 selects the 0063 prefix used for every code and login below.
        pick(1)
        val phone = newPhone()
        val bind = firstStep(first, null, phone) as BindPhoneActivity
        val submit = bind.text(R.id.stv_submit_bind)
        assertEquals(phone, bind.text(R.id.tv_bind_phone).text.toString())
        countdown(bind.text(R.id.bind_get_code))
        assertEquals("请填写验证码", toastAfter(submit))
        bind.edit(R.id.edit_bind_code).setText(Backend.smsCode("0063$phone") + "9")
        assertEquals("验证码错误", toastAfter(submit))
        bind.edit(R.id.edit_bind_code).setText(Backend.smsCode("0063$phone"))
        assertEquals("手机号码绑定成功", toastAfter(submit))
        assertEquals(MainActivity::class.java.name, shadowOf(bind).nextStartedActivity.component?.className)
        // Each direct call must return error 0: a login with the bound number and the account
        // password, then a code-confirmed password change and a login with the new password.
        assertEquals(0, call<LogoutCard> { MineHelper.login(LoginModel(phone, PWD, "0", "", "0063"), it) }.error)
        // the bound number resets its password as a registered one does
        call<LogoutCard> { MineHelper.getAuthCode("0063$phone", it) }
        assertEquals(0, call<LogoutCard> { MineHelper.updatePassword(UpdatePasswordModel(phone, "new789", Backend.smsCode("0063$phone")), it) }.error)
        assertEquals(0, call<LogoutCard> { MineHelper.login(LoginModel(phone, "new789", "0", "", "0063"), it) }.error)
    }

    @Test
    fun editProfileShowsTheSavedOneAndSavesTheEditedOne() {
        val phone = account()
        login(phone)
        // Seeded through MineHelper.saveInfo so the screen has known values to show.
        call<LogoutCard> { MineHelper.saveInfo(SaveInfoModel("a@mail.example", phone, "0086", "1985-01-02", "Ann"), it) }
        val edit = open(EditInfoActivity::class.java)
        // The profile loads after the activity opens, so the test waits for the name field to
        // fill.
        Backend.waitFor { edit.edit(R.id.edit_user_name).text.isNotEmpty() }
        // Area 0086 is shown by its name, not the code.
        assertEquals(listOf("Ann", phone, "中国", "1985-01-02", "a@mail.example"), fields(edit))
        edit.edit(R.id.edit_user_name).setText("Li")
        click(edit.text(R.id.edit_user_addr))
        pick(1)
        click(edit.text(R.id.edit_user_date))
        // DatePicker months count from zero, so month 4 is May and the field shows 1990-05-06.
        pickDate { updateDate(1990, 4, 6) }
        edit.edit(R.id.edit_user_email).setText("li@mail.example")
        countdown(edit.text(R.id.btn_get_code))
        // Row 1 changed the area, so the code is looked up under 0063.
        edit.edit(R.id.edit_user_code).setText(Backend.smsCode("0063$phone"))
        assertEquals("保存成功", toastAfter(edit.text(R.id.btn_save)))
        // A successful save closes the screen; a fresh one must show each edited value.
        assertEquals(true, edit.isFinishing)
        val again = open(EditInfoActivity::class.java)
        Backend.waitFor { again.edit(R.id.edit_user_name).text.toString() == "Li" }
        assertEquals(listOf("Li", phone, "菲律宾", "1990-05-06", "li@mail.example"), fields(again))
    }

    @Test
    fun editProfileToastsEachEmptyFieldAndAWrongCode() {
        val phone = account()
        login(phone)
        // Seeding with empty email, area and date leaves those fields blank on screen.
        call<LogoutCard> { MineHelper.saveInfo(SaveInfoModel("", phone, "", "", "Ann"), it) }
        val edit = open(EditInfoActivity::class.java)
        Backend.waitFor { edit.edit(R.id.edit_user_name).text.isNotEmpty() }
        val save = edit.text(R.id.btn_save)
        val getCode = edit.text(R.id.btn_get_code)
        // Each save changes one field and expects the next check: name, phone, area, date, then
        // code; get-code also checks phone and area.
        edit.edit(R.id.edit_user_name).setText("")
        assertEquals("请填写姓名", toastAfter(save))
        edit.edit(R.id.edit_user_name).setText("Ann")
        edit.edit(R.id.edit_user_phone).setText("")
        assertEquals("请填写手机号码", toastAfter(save))
        assertEquals("请填写手机号码", toastAfter(getCode))
        edit.edit(R.id.edit_user_phone).setText(phone)
        assertEquals("请选择归属地", toastAfter(save))
        assertEquals("请选择归属地", toastAfter(getCode))
        click(edit.text(R.id.edit_user_addr))
        pick(0)
        assertEquals("请选择出生日期", toastAfter(save))
        click(edit.text(R.id.edit_user_date))
        // An empty block accepts the picker's preset date.
        pickDate { }
        assertEquals("请填写验证码", toastAfter(save))
        countdown(getCode)
        // Row 0 gives the 0086 prefix; the extra digit makes the code wrong, so the screen stays
        // open.
        edit.edit(R.id.edit_user_code).setText(Backend.smsCode("0086$phone") + "9")
        assertEquals("验证码错误", toastAfter(save))
        assertEquals(false, edit.isFinishing)
    }

    /**
     * A registered number whose password is PWD.
     */
    private fun account() = Backend.account(password = PWD)

    private fun login(phone: String) {
        // Network's interceptor reads Common.JSESSIONID on each request, so later calls carry this
        // session.
        Common.JSESSIONID = Backend.login(phone, PWD)
    }

    /**
     * setup runs create, start and resume, so the hooks and listeners are in place when it
     * returns.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(c, intent).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        // The started intent itself is passed on, so extras such as the title reach the new
        // activity.
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** CommPwdOrRegiActivity (the one just started by [from], or [from] itself): phone, next. */
    private fun firstStep(from: Activity, title: String?, phone: String): Activity {
        // With a title, the followed screen must also carry it.
        val first = if (title == null) from else follow(from).also { assertEquals(title, it.title.toString()) }
        first.edit(R.id.edit_comm_phone).setText(phone)
        click(first.text(R.id.stv_next))
        return follow(first)
    }

    private fun click(v: View) {
        v.performClick()
        // Advancing the clock passes the click throttle; idling the looper then runs the work the
        // click posted.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toastAfter(v: View): String? {
        // The count is taken before the click, so an older toast is never returned as this one.
        val shown = ShadowToast.shownToastCount()
        click(v)
        Backend.waitFor { ShadowToast.shownToastCount() > shown }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun countdown(button: TextView) {
        click(button)
        // Disabling marks the start of the countdown; its first label is then checked.
        Backend.waitFor { !button.isEnabled }
        assertEquals("剩余60秒", button.text.toString())
    }

    /** Picks a row of the bottom wheel (Util.alertBottomWheelOption). */
    private fun pick(position: Int) {
        // The latest dialog's view tree is searched depth-first for its ListView.
        val list = find(ShadowDialog.getLatestDialog().window!!.decorView) as ListView
        // The row view passed is made by the adapter for that position.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        idle()
    }

    /** Sets the birthday picker (Util.alertTimerPicker) and presses OK. */
    private fun pickDate(set: DatePickerDialog.() -> Unit) {
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply(set).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Returns the first ListView in depth-first order, or null when the tree has none.
     */
    private fun find(v: View): View? = if (v is ListView) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /**
     * Fields are read in the order name, phone, area, date, email, matching the assertions.
     */
    private fun fields(a: Activity) = listOf(R.id.edit_user_name, R.id.edit_user_phone, R.id.edit_user_addr,
        R.id.edit_user_date, R.id.edit_user_email).map { a.text(it).text.toString() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)
    private fun Activity.edit(id: Int) = findViewById<EditText>(id)

    companion object {
        // Password for accounts made through account() and for registration.
        const val PWD = "abc123"
    }
}
