/*
 * Lets the user edit and save their profile. initData fills the location options and asks the
 * presenter for the saved profile, which comes back through onGetSaveUserInfoSuccess and fills the
 * fields. Saving is a two-step flow: the save click checks the fields and copies them into mModel,
 * then asks the presenter to verify the SMS code, and only a passed check calls saveInfo, whose
 * success closes the screen. countryTelCode is shared state set by the profile load and the
 * picker, and both code requests put it in front of the phone number. getAuthCode and
 * verificationCode make the same two calls directly over OkHttp with the session cookie.
 */
package com.garrenex.android.activity.mine

import android.content.Context
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.example.common.Common
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.sendMsg
import com.example.common.utils.toastError
import com.example.common.utils.toastInfo
import com.example.common.utils.toastSuccess
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.card.main.TypeBean
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.SaveUserInfoCard
import com.lvfq.pickerview.TimePickerView
import com.garrenex.android.R
import com.garrenex.android.helper.Util

import kotlinx.android.synthetic.main.activity_user_info.*
import kotlinx.coroutines.Job

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import sst.zxy.factory.presenter.main.SaveInfoContract
import sst.zxy.factory.presenter.main.SaveInfoPresenter

import java.io.IOException

//修改个人信息
class EditInfoActivity : PresenterToolbarActivity<SaveInfoContract.Presenter>(), SaveInfoContract.View {

    /**
     * Holds the countdown started on btn_get_code so onDestroy can cancel it.
     */
    private var mJob: Job? = null
    /**
     * Filled by the save click and sent by saveInfo once verification passes, so it must hold the
     * field values before verification is requested.
     */
    private val mModel = SaveInfoModel()

    /**
     * Dialing prefix for both code requests. It stays "0086" until a loaded profile or the picker
     * changes it.
     */
    var countryTelCode = "0086"
    /**
     * Picker options, filled in initData; the picker's position indexes into this list.
     */
    val mList = ArrayList<TypeBean>()

    /**
     * Only the two prefixes offered in mList update the location field and countryTelCode. With
     * any other prefix both keep their values, for example the default prefix with an empty
     * location, so saving then asks for a location.
     */
    override fun onGetSaveUserInfoSuccess(data: SaveUserInfoCard) {
        if (data.data.countryTelCode == "0086") {
            edit_user_addr.text = Editable.Factory.getInstance().newEditable("中国")
            countryTelCode = data.data.countryTelCode
        } else if (data.data.countryTelCode == "0063") {
            countryTelCode = data.data.countryTelCode
            edit_user_addr.text = Editable.Factory.getInstance().newEditable("菲律宾")
        }
        edit_user_name.text = Editable.Factory.getInstance().newEditable(data.data.custName)
        edit_user_phone.text = Editable.Factory.getInstance().newEditable(data.data.tel)
        edit_user_date.text = Editable.Factory.getInstance().newEditable(data.data.birthday)
        edit_user_name.text = Editable.Factory.getInstance().newEditable(data.data.custName)
        edit_user_email.text = Editable.Factory.getInstance().newEditable(data.data.email)
    }

    override fun initPresenter(): SaveInfoPresenter {
        return SaveInfoPresenter(this)
    }

    /**
     * The countdown starts only when error is 0; any other result leaves the button as it is.
     */
    override fun onGetAuthCodeSuccess(data: LogoutCard) {
        if (data.error == 0) {
            mJob = sendMsg(btn_get_code)
        }
    }

    /**
     * Second step of saving: error 0 sends mModel as the save click filled it.
     */
    override fun onVerificationCodeSuccess(data: LogoutCard) {
        if (data.error == 0) {
            mPresenter?.saveInfo(mModel)
        } else {
            toastError(this, data.msg)
        }
    }

    /**
     * finish is overridden below to also hide the keyboard.
     */
    override fun onSaveInfoSuccess(data: LogoutCard) {
        if (data.error == 0) {
            toastSuccess(this, "保存成功")
            finish()
        } else {
            toastError(this, data.msg)
        }
    }

    /**
     * The options are added before the profile request, so the picker has choices whatever the
     * load returns.
     */
    override fun initData() {
        super.initData()
        mList.add(TypeBean("0086", "中国"))
        mList.add(TypeBean("0063", "菲律宾"))
        mPresenter?.getSaveUserInfo()
    }

    override fun setListener() {
        super.setListener()
        //获取验证码
        btn_get_code.clickOnce().subscribe { _ ->
            if (edit_user_phone.text.toString().isEmpty()) {
                toastInfo(this, "请填写手机号码")
            } else if (edit_user_addr.text.toString().isEmpty()) {
                toastInfo(this, "请选择归属地")
            } else {
                // Prefix and number are joined with no separator, e.g. "0063" and "123" give
                // "0063123".
                mPresenter?.getAuthCode(countryTelCode + edit_user_phone.text.toString())
            }
        }
        //保存信息
        btn_save.clickOnce().subscribe { _ ->
            if (edit_user_name.text.toString().isEmpty()) {
                toastInfo(this, "请填写姓名")
            } else if (edit_user_phone.text.toString().isEmpty()) {
                toastInfo(this, "请填写手机号码")
            } else if (edit_user_addr.text.toString().isEmpty()) {
                toastInfo(this, "请选择归属地")
            } else if (edit_user_date.text.toString().isEmpty()) {
                toastInfo(this, "请选择出生日期")
            } else if (edit_user_code.text.toString().isEmpty()) {
                toastInfo(this, "请填写验证码")
            } else {
                mModel.custName = edit_user_name.text.toString()
                mModel.tel = edit_user_phone.text.toString()
                mModel.birthday = edit_user_date.text.toString()
                mModel.countryTelCode = edit_user_code.text.toString()
                mModel.countryTelCode = countryTelCode
                mModel.email = edit_user_email.text.toString()
                // Nothing is saved here; saveInfo runs only from onVerificationCodeSuccess after
                // the code passes.
                mPresenter?.verificationCode(countryTelCode + edit_user_phone.text.toString(), edit_user_code.text.toString())
            }
        }
        //选择日期
        edit_user_date.clickOnce().subscribe { _ ->
            Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", object : Util.TimerPickerCallBack {
                override fun onTimeSelect(dateStr: String) {
                    // The picker is set to "yyyy-MM-dd", so the birthday is shown and saved in
                    // that form.
                    edit_user_date.text = dateStr
                }
            })
        }
        //选择所在地
        edit_user_addr.clickOnce().subscribe { _ ->
            Util.alertBottomWheelOption(this, mList, object : Util.OnWheelViewClick {
                // The display name and the prefix are taken from the same entry, so the shown
                // location and the prefix stay in step.
                override fun onClick(view: View, postion: Int) {
                    Toast.makeText(this@EditInfoActivity, mList[postion].name, Toast.LENGTH_SHORT).show()
                    countryTelCode = mList[postion].id
                    edit_user_addr.text = mList[postion].name
                }
            })
        }
    }


    /**
     * 以 GET 方式请求发送短信验证码
     */
    fun getAuthCode(phone: String) {
        //创建OkHttpClient对象，该对象是请求回调方法执行的主体
        val client = OkHttpClient()

        //创建请求对象，带上会话Cookie
        val request = Request.Builder()
                .url("https://cloud.app-service.example/app/api/sms/mobile/sendvalidatecode/" + phone)
                .get()
                .addHeader("Cookie", "JSESSIONID=" + Common.JSESSIONID)
                .build()

        /*
        创建一个Call对象，参数就是Request请求对象
        */
        val call = client.newCall(request)
        /*
        请求加入调度，重写回调方法
         */
        call.enqueue(object : okhttp3.Callback {
            // A network failure is only logged, so the button and fields stay unchanged.
            override fun onFailure(call: Call, e: IOException) {
                //请求失败执行的方法
                Log.d("UPDATE", "onFailure: $e")

            }

            // Runs on an OkHttp worker thread, not the main thread.
            override fun onResponse(call: Call, response: Response) {
                //请求成功执行的方法


                //获取服务器端返回的内容
                val content = response.body()?.string()
                try {
                    val jsonObject = JSONObject(content)
                    // getString throws JSONException if "error" or "msg" is missing, which the
                    // catch below swallows. It also returns a numeric 0 as "0", so the comparison
                    // works for either form.
                    val error = jsonObject.getString("error")
                    val msg = jsonObject.getString("msg")
                    if (error == "0") {
                        mJob = sendMsg(btn_get_code)
                    } else {
                        // The toast is posted to the main thread because this callback runs on a
                        // worker thread.
                        runOnUiThread { toastInfo(this@EditInfoActivity, msg) }
                    }

                    Log.d("UPDATE", "memberId: $content")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * 以 GET 方式请求校验短信验证码，校验通过后保存信息
     */
    fun verificationCode(phone: String, code: String) {
        //创建OkHttpClient对象，该对象是请求回调方法执行的主体
        val client = OkHttpClient()

        //创建请求对象，带上会话Cookie
        val request = Request.Builder()
                .url("https://cloud.app-service.example/app/api/sms/mobile/validatecode/" + phone + "/" + code)
                .get()
                .addHeader("Cookie", "JSESSIONID=" + Common.JSESSIONID)
                .build()

        /*
        创建一个Call对象，参数就是Request请求对象
        */
        val call = client.newCall(request)
        /*
        请求加入调度，重写回调方法
         */
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                //请求失败执行的方法
                Log.d("UPDATE", "onFailure: $e")

            }

            // Same response handling as getAuthCode, but success goes on to save instead of
            // starting the countdown.
            override fun onResponse(call: Call, response: Response) {
                //请求成功执行的方法

                //获取服务器端返回的内容
                val content = response.body()?.string()
                try {
                    val jsonObject = JSONObject(content)
                    val error = jsonObject.getString("error")
                    val msg = jsonObject.getString("msg")
                    Log.d("UPDATE", "memberId: $content")
                    if (error == "0") {
                        // Sends mModel as it stands, so the fields must have been copied into it
                        // before this request.
                        mPresenter?.saveInfo(mModel)
                    } else {
                        // Failure shows the server's message and skips the save.
                        runOnUiThread { Toast.makeText(this@EditInfoActivity, msg, Toast.LENGTH_SHORT).show() }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Cancelling the countdown and destroying the presenter stops both from working on a closed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        mJob?.cancel()
        mPresenter?.destroy()
    }

    /**
     * This layout supplies the views reached through the synthetic imports.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun finish() {
        super.finish()
        // Hides the keyboard using the window's decor view token, on every finish, including after
        // a successful save.
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
