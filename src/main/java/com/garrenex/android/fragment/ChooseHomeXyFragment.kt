/*
 * Shows a consent dialog with two actions. A tappable range inside its message opens
 * AgreementActivity. A button records acceptance in shared preferences and closes the dialog.
 * initView builds the message from three strings and marks the tappable range with a ClickableSpan
 * over fixed indices. onCreate sets the theme before the dialog exists, and onCreateView clears
 * the background and blocks outside-tap dismissal.
 */
package com.garrenex.android.fragment

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garrenex.android.R
import com.garrenex.android.activity.mine.AgreementActivity
import org.jetbrains.anko.support.v4.startActivity

class ChooseHomeXyFragment() : DialogFragment() {
    private lateinit var btn_xy_know: TextView
    private lateinit var xy_content: TextView
    private var content =
        "欢迎您使用\"萌宠管家\"，我们非常重视您的个人信息和隐私保护。在您使用\"萌宠管家\"服务之前，请仔细阅读"
    private var content1 = "《萌宠管家隐私政策》"
    private var content2 = "，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。\n如您同意此政策，请您点击下面的按钮并开始使用我们的产品和服务，我们将进全力保护您的个人信息安全。"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home_xieyi, container, true)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(false)
        initView(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoticeDialogStyle)
    }

    private fun initView(view: View) {
        xy_content = view.findViewById<TextView>(R.id.xy_content)
        btn_xy_know = view.findViewById<TextView>(R.id.btn_xy_know)
        // The span indices below are hard-coded, so changing the length of content or content1
        // moves the tappable range off the intended words. content1 is 10 characters long, which
        // matches the 50 to 60 range.
        val ssb = SpannableStringBuilder(content + content1 + content2)
        // the span covers content1, which starts right after the 50 characters of content
        ssb.setSpan(TextClick(), 50, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so
        // TextClick would never fire.
        xy_content.setMovementMethod(LinkMovementMethod.getInstance())
        xy_content.text = ssb
        btn_xy_know.setOnClickListener {
            acceptPrivacy()
        }

    }

    /**
     * Declared inner so that onClick can reach the enclosing fragment's startActivity extension.
     */
    inner class TextClick : ClickableSpan() {

        override fun onClick(widget: View) {
            Log.e("点击", "点击点击点击点击点击点击点击点击")
            startActivity<AgreementActivity>()
        }
    }

    private fun acceptPrivacy() {
        // commit writes synchronously on the calling thread, so the value is stored before the
        // dialog is dismissed.
        val editor: SharedPreferences.Editor = activity!!.getSharedPreferences("isOne",Context.MODE_PRIVATE).edit()
        editor.putString("oneOpen","no")
        editor.commit()
        dismiss()
    }
}
