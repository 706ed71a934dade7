/*
 * Collects a country code and phone number and forwards them to the reset password, registration
 * or bind phone screen. The screen it opens is chosen by comparing the intent's title extra with
 * three fixed strings. The code defaults to 0086 and can be changed through a bottom wheel built
 * from mList, whose entries pair an id with a display label. Next passes the chosen id and the
 * typed number as countryTelCode and countryTel, the extras BindPhoneActivity reads.
 */
package com.garrenex.android.activity.mine

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.example.common.app.ToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.toastInfo
import com.example.factory.model.card.main.TypeBean
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import com.garrenex.android.helper.Util

import org.jetbrains.anko.startActivity

class CommPwdOrRegiActivity : ToolbarActivity() {

    /**
     * Holds the id of the chosen entry, not its "+86" label; the label is only shown in the text
     * view.
     */
    var areaCode: String="0086"
    val mList = ArrayList<TypeBean>()

    override fun initWidget() {
        super.initWidget()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")     //状态栏颜色
            .navigationBarColor("#FFFFFF") //导航栏颜色
            .statusBarDarkFont(true)   //状态栏字体是深色
            .init()

        val title = intent.getStringExtra("title")
        setTitle(title)
        mList.add(TypeBean("0086","+86"))
        mList.add(TypeBean("0063","+63"))

        findViewById<TextView>(R.id.tv_comm_area_num).clickOnce().subscribe {
            Util.alertBottomWheelOption(
                this@CommPwdOrRegiActivity,
                mList,
                object: Util.OnWheelViewClick {
                    override fun onClick(view: View, postion: Int) {
                        // postion indexes mList directly; picking position 1 sets areaCode to
                        // "0063" and shows "+63".
                        areaCode = mList[postion].id
                        findViewById<TextView>(R.id.tv_comm_area_num).text = mList[postion].name
                    }

                })
        }

        findViewById<TextView>(R.id.stv_next).clickOnce().subscribe {
            // Only an empty number is rejected; its length and format are not checked.
            if(findViewById<EditText>(R.id.edit_comm_phone).text.toString().isEmpty()){
                toastInfo(this@CommPwdOrRegiActivity,"请输入手机号码")
            }else{
                // A title matching none of the three strings makes the click do nothing.
                if(title.equals("忘记密码")){
                    this@CommPwdOrRegiActivity.startActivity<ResetPwdActivity>("countryTelCode" to areaCode,"countryTel" to findViewById<EditText>(R.id.edit_comm_phone).text.toString())
                }else if(title.equals("手机注册")){
                    this@CommPwdOrRegiActivity.startActivity<RegisterActivity>("countryTelCode" to areaCode,"countryTel" to findViewById<EditText>(R.id.edit_comm_phone).text.toString())
                }else if(title.equals("绑定手机")){
                    this@CommPwdOrRegiActivity.startActivity<BindPhoneActivity>("countryTelCode" to areaCode,"countryTel" to findViewById<EditText>(R.id.edit_comm_phone).text.toString())
                }

            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_comm_pwd_regi
    }

    override fun finish() {
        super.finish()
        //隐藏键盘
        val  manager :  InputMethodManager  =  getSystemService(Context.INPUT_METHOD_SERVICE)  as InputMethodManager
        manager?.hideSoftInputFromWindow(window.decorView.windowToken,0)
    }
}
