/*
 * Drives the password-reset screen. The phone number and country code come from the intent, and
 * the get-code button asks ForgetPasswordPresenter for a code for the joined number. The submit
 * button sends the code and new password through updatePassword. Both callbacks treat error 0 as
 * success: one starts sendMsg on the code button, the other opens LoginActivity. Otherwise they
 * toast the server message. onDestroy cancels the sendMsg job and destroys the presenter.
 */
package com.garrenex.android.activity.mine

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.sendMsg
import com.example.common.utils.toastInfo
import com.example.common.utils.toastSuccess
import com.example.factory.model.api.UpdatePasswordModel
import com.example.factory.model.card.mine.LogoutCard
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_reset_pwd.*
import kotlinx.coroutines.Job
import org.jetbrains.anko.startActivity
import sst.zxy.factory.presenter.main.ForgetPasswordContract
import sst.zxy.factory.presenter.main.ForgetPasswordPresenter

class ResetPwdActivity : PresenterToolbarActivity<ForgetPasswordContract.Presenter>(), ForgetPasswordContract.View {

    /**
     * Reused for every submit. Only phone, code and password are set on it here.
     */
    private val mModel = UpdatePasswordModel()

    /**
     * Used only as the prefix of the number passed to getAuthCode.
     */
    private var countryTelCode = ""

    private var mJob: Job? = null

    override fun initWidget() {
        super.initWidget()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
        countryTelCode = intent.getStringExtra("countryTelCode")
        val phoneNum = intent.getStringExtra("countryTel")
        tv_reset_phone.text = phoneNum
        clickOnce(rest_get_code).subscribe {
            mPresenter?.getAuthCode(countryTelCode + phoneNum)
        }
        // Validates the code first, then the password. An empty field shows a toast and returns
        // early without calling the presenter.
        clickOnce(stv_submit_reset).subscribe {
            val authCode = edit_reset_code.text.toString()
            if (authCode.isEmpty()) {
                toastInfo(this, "请填写验证码")
                return@subscribe
            }
            val passwd = edit_reset_pwd.text.toString()
            if (passwd.isEmpty()) {
                toastInfo(this, "密码不能为空")
                return@subscribe
            }
            // phone is the bare number from the intent, without the country-code prefix used for
            // getAuthCode.
            mModel.phone = phoneNum
            mModel.code = edit_reset_code.text.toString()
            mModel.password = edit_reset_pwd.text.toString()
            mPresenter?.updatePassword(mModel)
        }
    }

    override fun initPresenter(): ForgetPasswordPresenter {
        return ForgetPasswordPresenter(this)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_reset_pwd

    override fun onGetAuthCodeSuccess(data: LogoutCard) {
        if (data.error == 0) {
            // Kept so onDestroy can cancel it. A later successful request overwrites this
            // reference.
            mJob = sendMsg(rest_get_code)
        } else {
            toastInfo(this, data.msg)
        }
    }

    override fun onUpdatePasswordSuccess(card: LogoutCard) {
        // Error 0 opens LoginActivity without finishing this screen.
        if (card.error == 0) {
            toastSuccess(this, "重置密码成功")
            startActivity<LoginActivity>()
        } else {
            toastInfo(this, card.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mJob?.cancel()
        mPresenter?.destroy()
    }

    override fun finish() {
        super.finish()
        val imm: InputMethodManager? =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard via the decor view's window token once the screen is finishing.
        imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
