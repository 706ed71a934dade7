/*
 * Drives the registration screen. It takes a phone number and country code from the launching
 * intent and lets the user request a verification code. It then submits the code, password and
 * nickname through RegisterPresenter. The presenter answers through onGetAuthCodeSuccess and
 * onRegisterSuccess, and each treats an error field of 0 as success. The Job started after a
 * successful code request and the presenter itself are both released in onDestroy.
 */
package com.garrenex.android.activity.mine

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.sendMsg
import com.example.common.utils.toastInfo
import com.example.common.utils.toastSuccess
import com.example.factory.model.api.RegisterModel
import com.example.factory.model.card.mine.LogoutCard
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.coroutines.Job
import org.jetbrains.anko.startActivity
import sst.zxy.factory.presenter.main.RegisterContract
import sst.zxy.factory.presenter.main.RegisterPresenter

class RegisterActivity : PresenterToolbarActivity<RegisterContract.Presenter>(), RegisterContract.View {

    /**
     * One RegisterModel is reused for every submit tap, and each valid tap overwrites all five of
     * its fields before passing it to the presenter.
     */
    private val mRegisterModel = RegisterModel()

    /**
     * Set in initWidget from the intent. It is prefixed to the phone number for getAuthCode and
     * sent separately as countryCode on register.
     */
    private var countryTelCode = ""

    /**
     * Holds the Job returned by sendMsg so that onDestroy can cancel it. It stays null until a
     * code request succeeds.
     */
    private var mJob: Job? = null

    override fun initPresenter(): RegisterPresenter {
        return RegisterPresenter(this)
    }

    override fun onGetAuthCodeSuccess(data: LogoutCard) {
        if (data.error == 0) {
            // Only error 0 starts sendMsg on the get-code button. Any other value shows the
            // server's msg instead.
            mJob = sendMsg(register_get_code)
        } else {
            toastInfo(this, data.msg)
        }
    }

    override fun onRegisterSuccess(commonRspCard: LogoutCard) {
        if (commonRspCard.error == 0) {
            toastSuccess(this, "注册成功")
            // Opens LoginActivity on success. This activity does not call finish here.
            startActivity<LoginActivity>()
        } else {
            toastInfo(this, commonRspCard.msg)
        }
    }

    override fun initWidget() {
        super.initWidget()
        // White status and navigation bars are paired with a dark status-bar font so the status
        // icons stay visible.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
        // The code request joins the two extras as strings: countryTelCode "86" and phoneNum
        // "5550100" are sent as "865550100".
        countryTelCode = intent.getStringExtra("countryTelCode")
        val phoneNum = intent.getStringExtra("countryTel")
        tv_register_phone.text = phoneNum
        clickOnce(register_get_code).subscribe {
            mPresenter?.getAuthCode(countryTelCode + phoneNum)
        }
        clickOnce(tv_register_book).subscribe { startActivity<AgreementActivity>() }
        // Checks run in order: code, then password, then nickname, then the agreement checkbox.
        // The first one that fails shows a toast and returns from the lambda, so register is never
        // called.
        clickOnce(stv_submit_register).subscribe {
            val authCode = edit_register_code.text.toString()
            if (authCode.isEmpty()) {
                toastInfo(this, "请填写验证码")
                return@subscribe
            }
            val password = edit_register_pwd.text.toString()
            if (password.isEmpty()) {
                toastInfo(this, "密码不能为空")
                return@subscribe
            }
            val nickname = edit_register_nickname.text.toString()
            if (nickname.isEmpty()) {
                toastInfo(this, "请输入昵称")
                return@subscribe
            }
            if (!cb_register_book.isChecked) {
                toastInfo(this, "请先勾选用户服务协议")
                return@subscribe
            }
            // The fields are read again from the inputs rather than taken from the checked locals.
            // At this point both hold the same text.
            mRegisterModel.phone = phoneNum
            mRegisterModel.code = edit_register_code.text.toString()
            mRegisterModel.password = edit_register_pwd.text.toString()
            mRegisterModel.countryCode = countryTelCode
            mRegisterModel.nickName = edit_register_nickname.text.toString()
            mPresenter?.register(mRegisterModel)
        }
    }

    override fun setListener() {
        super.setListener()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_register

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the sendMsg job so it does not outlive the activity, then releases the
        // presenter.
        mJob?.cancel()
        mPresenter?.destroy()
    }

    /**
     * After finishing, hides the soft keyboard using the decor view's window token, so the
     * keyboard is dismissed when this screen closes.
     */
    override fun finish() {
        super.finish()
        val imm: InputMethodManager? =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
