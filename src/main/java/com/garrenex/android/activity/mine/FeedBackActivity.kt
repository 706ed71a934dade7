/*
 * Collects feedback text and a phone number. When the submit view is clicked, it checks that both
 * are filled in, shows a success toast and closes the screen. Closing also hides the soft
 * keyboard.
 */
package com.garrenex.android.activity.mine

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.example.common.app.ToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.toastInfo
import com.example.common.utils.toastSuccess
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * @function 意见反馈
 */
@Suppress("DEPRECATION")
class FeedBackActivity : ToolbarActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_feedback

    override fun initWidget() {
        super.initWidget()

        // Makes the status and navigation bars white with dark icons, and keeps content from
        // sitting under the system bars.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()

        clickOnce(stv_feedback).subscribe {
            val content = edit_feedback_content.text.toString()
            // The content is checked before the phone number, so each click shows at most one
            // prompt. Input made only of spaces counts as filled.
            if (content.isEmpty()) {
                toastInfo("请填写反馈内容")
            } else {
                val phone = edit_feedback_phone.text.toString()
                if (phone.isEmpty()) {
                    toastInfo("请填写手机号码")
                } else {
                    toastSuccess("反馈成功")
                    finish()
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0) ////强制隐藏键盘
    }
}
