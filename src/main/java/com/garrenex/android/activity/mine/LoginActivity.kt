/*
 * Runs a login screen where the user enters a phone number and either a password or a verification
 * code, then sends them through a LoginPresenter. setListener wires every control. The login tap
 * fills a shared LoginModel and calls the presenter. The presenter answers through onLoginSuccess
 * or onGetAuthCodeSuccess. The fields loginType and areaCode hold the mode and the dialing code
 * chosen on screen, and the submit and code-request handlers read them. mJob keeps the code
 * countdown so that the mode toggle and onDestroy can stop it.
 */
package com.garrenex.android.activity.mine

import android.content.Context
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.example.common.Common
import com.example.common.app.PresenterActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.sendMsg
import com.example.common.utils.toastInfo
import com.example.factory.model.api.LoginModel
import com.example.factory.model.card.main.TypeBean
import com.example.factory.model.card.mine.AreaCodeBean
import com.example.factory.model.card.mine.LogoutCard
import com.garrenex.android.R
import com.garrenex.android.helper.Util
import com.garrenex.android.helper.openWechatLogin

import kotlinx.android.synthetic.main.activity_login_ce.*
import kotlinx.coroutines.Job

import org.jetbrains.anko.startActivity

import sst.zxy.factory.presenter.main.LoginContract
import sst.zxy.factory.presenter.main.LoginPresenter

class LoginActivity : PresenterActivity<LoginContract.Presenter>(),LoginContract.View {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_login_ce
    }

    /**
     * Holds the countdown job that sendMsg starts on tv_find_pwd after a code request succeeds. It
     * is null until the first successful request.
     */
    private var mJob : Job? = null

    private val mAreaList = ArrayList<AreaCodeBean>()

    /**
     * Options for the area-code wheel. Each id is copied into areaCode and each name is shown in
     * tv_area_num, so the list order must match the positions the picker reports.
     */
    private val mList = ArrayList<TypeBean>()

    /**
     * One instance is reused for every attempt, and each submit overwrites phone, type and country
     * code on it.
     */
    private val mModel = LoginModel()

    override fun initData() {
        super.initData()
        // ADJUST_PAN pans the window to keep the focused field above the keyboard instead of
        // resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mAreaList.add(AreaCodeBean("0086","\u4e2d\u56fd"))
        mAreaList.add(AreaCodeBean("0063","\u83f2\u5f8b\u5bbe"))
        // The first id equals the default areaCode "0086", so the picker's first entry matches the
        // starting value.
        mList.add(TypeBean("0086","+86"))
        mList.add(TypeBean("0063","+63"))
    }

    override fun setListener() {
        super.setListener()

        // 微信登录
        btn_login_wechat.clickOnce().subscribe {
            openWechatLogin()
        }

        // 取消
        tv_login_cancel.clickOnce().subscribe {
            finish()
        }

        // 区号选择
        tv_area_num.clickOnce().subscribe {
            Util.alertBottomWheelOption(this, mList, object : Util.OnWheelViewClick{
                override fun onClick(view: View, postion: Int) {
                    // The position indexes mList. For example, position 1 sets areaCode to "0063"
                    // and the label to "+63".
                    areaCode = mList[postion].id
                    tv_area_num.text = mList[postion].name
                }
            })
        }

        // 登录类型选择
        tv_login_type.clickOnce().subscribe {
            // The toggle's own label is the state. loginType and the tv_find_pwd label are
            // switched together, and the login and find-password handlers read them back. A running
            // code countdown stops, so the link is enabled with the label set here.
            mJob?.cancel()
            tv_find_pwd.isEnabled = true
            if( tv_login_type.text.toString() == "\u8d26\u53f7\u767b\u5f55"){
                loginType = "0"
                tv_find_pwd.text = "\u5fd8\u8bb0\u5bc6\u7801"
                tv_login_type.text = "\u9a8c\u8bc1\u7801\u767b\u5f55"
                edit_pwd.hint = "\u8bf7\u8f93\u5165\u5bc6\u7801"
                edit_pwd.setText("")
                edit_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                edit_pwd.transformationMethod = PasswordTransformationMethod.getInstance()

            }else{
                loginType = "1"
                tv_find_pwd.text = "\u83b7\u53d6\u9a8c\u8bc1\u7801"
                tv_login_type.text = "\u8d26\u53f7\u767b\u5f55"
                edit_pwd.hint = "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801"
                edit_pwd.setText("")
                edit_pwd.inputType = InputType.TYPE_CLASS_TEXT
                edit_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }

        // 登录按钮
        stv_login.clickOnce().subscribe {

            // Checks the phone first, then the second field. The empty-field message depends on
            // loginType.
            if(edit_phone.text.toString().isEmpty()){
                toastInfo("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801")
            }else if(edit_pwd.text.toString().isEmpty()){
                if(loginType == "0")toastInfo("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a") else toastInfo("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801")
            }else{
                // Mode "0" sends the field as the password, and any other mode sends it as the
                // code.
                if(loginType == "0")mModel.password = edit_pwd.text.toString() else mModel.code = edit_pwd.text.toString()
                mModel.phone = edit_phone.text.toString()
                mModel.type = loginType
                // Stays "0086" unless the area-code picker changed it.
                mModel.countryCode = areaCode

                mPresenter?.login(mModel)
            }
        }

        // 忘记密码 / 获取验证码
        tv_find_pwd.clickOnce().subscribe {
            // The label decides the action. The label the toggle sets for mode "0" opens
            // CommPwdOrRegiActivity, and any other label requests a code.
            val flag = tv_find_pwd.text.toString() == "\u5fd8\u8bb0\u5bc6\u7801"
            if(flag){
                startActivity<CommPwdOrRegiActivity>("title" to "\u5fd8\u8bb0\u5bc6\u7801")
            }else{
                if(edit_phone.text.toString().isEmpty()){
                    toastInfo("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801")
                }else{
                    // Area code and phone are joined with no separator. For example, "0063" and
                    // "9171234567" give "00639171234567".
                    mPresenter?.getAuthCode("$areaCode${edit_phone.text}")
                }

            }
        }

        // 注册
        tv_register.clickOnce().subscribe {
            startActivity<CommPwdOrRegiActivity>("title" to "\u624b\u673a\u6ce8\u518c")
        }
    }

    override fun initPresenter(): LoginPresenter {
       return LoginPresenter(this)
    }

    /**
     * An error of 0 starts the countdown and keeps its job for later cancellation. Any other value
     * shows the server message.
     */
    override fun onGetAuthCodeSuccess(data: LogoutCard) {
        if(data.error == 0){
            mJob = tv_find_pwd.sendMsg()
        }else{
            toastInfo(data.msg)
        }
    }

    /**
     * On error 0, the session id goes both into Common and into the private "userInfo"
     * preferences. commit writes these synchronously before the screen closes.
     */
    override fun onLoginSuccess(card: LogoutCard) {
        if(card.error == 0){
            // 登录成功
            Common.loginType = "account"
            Common.JSESSIONID = card.data
            val sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
            with (sharedPref.edit()) {
                putString("JSESSIONID", card.data)
                putString("LoginType", "account")
                commit()
            }
            finish()
        }else{
            toastInfo(card.msg)
        }

    }

    /**
     * "0" is password mode and "1" is code mode. It is set only by the toggle handler.
     */
    private var loginType = "0"

    /**
     * Sent as countryCode on login and used as the prefix of the code-request number.
     */
    private var areaCode = "0086"

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer touches tv_find_pwd after the screen is gone, then
        // releases the presenter.
        mJob?.cancel()
        mPresenter?.destroy()
    }

    override fun finish() {
        super.finish()
        // Hides the keyboard on every close path, including cancel and successful login.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
