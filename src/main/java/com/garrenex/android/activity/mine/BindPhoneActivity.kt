/*
 * Verifies a phone number with an SMS code and binds it to the account. The number arrives as two
 * intent extras, a country code and a local number, which are joined into one string for both the
 * code request and the bind request. A successful code reply starts sendMsg on the send button and
 * keeps its job. The bind reply opens MainActivity or shows the server's message. onDestroy
 * cancels that job and the presenter, and finish hides the soft keyboard.
 */
package com.garrenex.android.activity.mine

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.sendMsg
import com.example.common.utils.toastInfo
import com.example.common.utils.toastSuccess
import com.example.factory.model.api.BindPhoneModel
import com.example.factory.model.card.mine.LogoutCard
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.MainActivity
import com.garrenex.android.R

import kotlinx.coroutines.Job

import org.jetbrains.anko.startActivity

import sst.zxy.factory.presenter.main.BindPhoneContract
import sst.zxy.factory.presenter.main.BindPhonePresenter

class BindPhoneActivity : PresenterToolbarActivity<BindPhoneContract.Presenter>(), BindPhoneContract.View {

    /**
     * Stays null until a code request succeeds; kept so onDestroy can cancel it.
     */
    private var mJob: Job?=null
    /**
     * One model is reused for every submit; phone and code are overwritten before each bindPhone
     * call.
     */
    private val mModel = BindPhoneModel()

    override fun initWidget() {
        super.initWidget()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#FFFFFF")     //状态栏颜色
                .navigationBarColor("#FFFFFF") //导航栏颜色
                .statusBarDarkFont(true)   //状态栏字体是深色
                .init()

        // Example: code "0086" and number "123456" are sent as "0086123456", with no separator.
        countryTelCode = intent.getStringExtra("countryTelCode")
        val phone = intent.getStringExtra("countryTel")
        findViewById<TextView>(R.id.tv_bind_phone).text = phone
        findViewById<SuperTextView>(R.id.bind_get_code).clickOnce().subscribe {
            mPresenter?.getAuthCode(countryTelCode+phone)
        }
        findViewById<SuperTextView>(R.id.stv_submit_bind).clickOnce().subscribe {
            // Only an empty code is stopped here; any other text, including spaces, goes to the
            // server.
            if(findViewById<EditText>(R.id.edit_bind_code).text.toString().isEmpty()){
                toastInfo(this@BindPhoneActivity,"请填写验证码")
            }else{
                mModel.phone = countryTelCode+phone
                mModel.code = findViewById<EditText>(R.id.edit_bind_code).text.toString()
                mPresenter?.bindPhone(mModel)
            }
        }
    }

    override fun initPresenter(): BindPhonePresenter {
        return BindPhonePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun onGetAuthCodeSuccess(data: LogoutCard) {
        if (data.error == 0) {
            mJob = findViewById<SuperTextView>(R.id.bind_get_code).sendMsg()
        }else{
            toastInfo(this,data.msg)
        }
    }

    override fun onBindPhoneSuccess(card: LogoutCard) {
        if(card.error == 0){
            toastSuccess(this,"手机号码绑定成功")
            // MainActivity is started without finishing this screen.
            this@BindPhoneActivity.startActivity<MainActivity>()
        }else{
            toastInfo(this,card.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mJob?.cancel()
        mPresenter?.destroy()
    }

    /**
     * Although declared below initWidget, this initialiser runs at construction, before initWidget
     * assigns the extra, so the intent value is not overwritten.
     */
    private var countryTelCode = ""

    override fun finish() {
        super.finish()
        //隐藏键盘
        val  manager :  InputMethodManager  =  getSystemService(Context.INPUT_METHOD_SERVICE)  as InputMethodManager
        manager?.hideSoftInputFromWindow(window.decorView.windowToken,0)
    }
}
