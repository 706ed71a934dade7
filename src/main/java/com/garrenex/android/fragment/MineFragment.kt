/*
 * Shows the account screen and switches its header between a logged-in state (name, points,
 * avatar, logout link) and a logged-out one (login link, zeroed counters, default avatar). Each
 * resume asks the presenter for the user's profile. onGetUserInfoSuccess and onLogoutSuccess are
 * the only methods that write isLogin, and most click handlers set in initWidget read it to choose
 * between their target screen and LoginActivity. initWidget must run before any presenter
 * callback, because the callbacks write to the views it binds. When the stored login type is
 * "wechat", resume also runs a second check whose result can raise a dialog offering a binding
 * screen or logout.
 */
package com.garrenex.android.fragment

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.common.Common
import com.example.common.app.PresenterFragment
import com.example.common.utils.clickOnce
import com.example.common.utils.loadImg
import com.example.factory.model.card.mine.LoginTypeCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.UserInfoCard
import com.gyf.barlibrary.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenex.android.R
import com.garrenex.android.activity.mine.AgreementActivity
import com.garrenex.android.activity.mine.AppointmentManageActivity
import com.garrenex.android.activity.mine.CommPwdOrRegiActivity
import com.garrenex.android.activity.mine.CommonIssueActivity
import com.garrenex.android.activity.mine.ContactWeActivity
import com.garrenex.android.activity.mine.CouponListActivity
import com.garrenex.android.activity.mine.EditInfoActivity
import com.garrenex.android.activity.mine.FeedBackActivity
import com.garrenex.android.activity.mine.IntegralActivity
import com.garrenex.android.activity.mine.InvoiceActivity
import com.garrenex.android.activity.mine.LoginActivity
import com.garrenex.android.activity.mine.OrderActivity
import com.garrenex.android.activity.mine.SystemInfoActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.startActivity
import sst.zxy.factory.presenter.main.MineContract
import sst.zxy.factory.presenter.main.MinePresenter

class MineFragment : PresenterFragment<MineContract.Presenter>(), MineContract.View {

    /**
     * Starts false, so until the first successful user-info response every guarded menu item sends
     * the user to LoginActivity.
     */
    private var isLogin: Boolean = false
    private lateinit var mImgHead: CircleImageView
    private lateinit var btn_go_info: RoundedImageView
    private lateinit var tv_invoice: TextView
    private lateinit var tv_name: TextView
    private lateinit var quit_login: TextView
    private lateinit var tv_login: TextView
    private lateinit var tv_order: TextView
    private lateinit var tv_appointment: TextView
    private lateinit var tv_coupon: TextView
    private lateinit var tv_contact: TextView
    private lateinit var info_num: TextView
    private lateinit var integral_num: TextView
    private lateinit var tv_question: TextView
    private lateinit var tv_feedback: TextView
    private lateinit var tv_agreement: TextView

    /**
     * Only error 0 counts as success; any other value leaves both the screen and the stored
     * preferences untouched.
     */
    override fun onLogoutSuccess(data: LogoutCard) {
        if (data.error == 0) {
            isLogin = false
            info_num.text = "0"
            integral_num.text = "0"
            tv_login.text = "暂未登录"
            tv_login.visibility = View.VISIBLE
            tv_name.visibility = View.GONE
            quit_login.visibility = View.GONE
            // Puts the bundled default avatar back in place of the remote image loaded by
            // onGetUserInfoSuccess.
            Glide.with(activity!!).load(R.mipmap.mine_head).into(mImgHead)
            // Clears every key in the "userInfo" preferences file, not only a session value, and
            // commit writes synchronously before returning.
            val sp = activity!!.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
            sp.clear()
            sp.commit()
        }
    }

    /**
     * A false data.data with error 0 raises a dialog that cannot be cancelled, so the user must
     * pick one of its two buttons; a true value or a nonzero error shows nothing.
     */
    override fun onIsWxLoginSuccess(data: LoginTypeCard) {
        if (data.error == 0) {
            if (!data.data)
                alert("您暂未绑定手机号码，请点击确定前去绑定？", null) {
                    title = "温馨提示"
                    isCancelable = false
                    positiveButton(android.R.string.yes) {
                        startActivity<CommPwdOrRegiActivity>("title" to "绑定手机")
                    }
                    negativeButton(android.R.string.no) {
                        // Declining goes through the presenter's logout, which ends in
                        // onLogoutSuccess and wipes the stored user data.
                        mPresenter?.logout()
                    }
                }.show()
        }
    }

    /**
     * Hands this fragment to MinePresenter as its view, so results come back through the
     * on...Success callbacks.
     */
    override fun initPresenter(): MineContract.Presenter {
        return MinePresenter(this)
    }

    /**
     * Has three outcomes: error 0 fills the logged-in header, error 10020 reverts to the
     * logged-out header without clearing stored preferences (unlike onLogoutSuccess), and any
     * other code changes nothing, so isLogin keeps its previous value.
     */
    override fun onGetUserInfoSuccess(data: UserInfoCard) {
        if (data.error == 0) {
            isLogin = true
            tv_login.visibility = View.GONE
            tv_name.visibility = View.VISIBLE
            quit_login.visibility = View.VISIBLE
            tv_name.text = data.data.nickName
            integral_num.text = data.data.jiFen
            val headImg = data.data.headImg
            activity!!.loadImg(headImg, mImgHead)
            // The points label only gets a click handler here, after a successful load; initWidget
            // attaches none to it.
            integral_num.clickOnce()
                .subscribe {
                    // The points value passed on is the one from this response, not whatever the
                    // label shows later. After a logout or an ended session it asks for login.
                    if (isLogin)
                        startActivity<IntegralActivity>("IntegralNum" to data.data.jiFen)
                    else
                        startActivity<LoginActivity>()
                }
        } else if (data.error == 10020) {
            // Reset to the logged-out state
            isLogin = false
            info_num.text = "0"
            integral_num.text = "0"
            tv_login.text = "暂未登录"
            tv_login.visibility = View.VISIBLE
            tv_name.visibility = View.GONE
            quit_login.visibility = View.GONE
            Glide.with(activity!!).load(R.mipmap.mine_head).into(mImgHead)
        }
    }

    /**
     * Runs on every resume, so returning from LoginActivity or EditInfoActivity queries the
     * profile again and updates the header without extra wiring.
     */
    override fun onResume() {
        initPresenter()
        mPresenter?.getUserInfo()
        // The second check runs only when Common holds the "wechat" login type; other login types
        // skip it.
        if (Common.loginType == "wechat")
            mPresenter?.isWxLogin()
        super.onResume()
        // Status bar styling is applied again after super.onResume each time, with dark icons over
        // a white bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * Binds each view once from the inflated root, which must be non-null, then attaches click
     * handlers; the presenter callbacks later depend on these lateinit fields being set.
     */
    override fun initWidget(root: View?) {
        super.initWidget(root)
        mImgHead = root!!.findViewById(R.id.img_head)
        tv_invoice = root.findViewById(R.id.tv_invoice)
        tv_name = root.findViewById(R.id.tv_name)
        quit_login = root.findViewById(R.id.tv_quit_login)
        tv_login = root.findViewById(R.id.tv_login)
        btn_go_info = root.findViewById(R.id.btn_go_info)
        tv_order = root.findViewById(R.id.tv_order)
        tv_appointment = root.findViewById(R.id.tv_appointment)
        tv_coupon = root.findViewById(R.id.tv_coupon)
        tv_contact = root.findViewById(R.id.tv_contact)
        integral_num = root.findViewById(R.id.integral_num)
        info_num = root.findViewById(R.id.info_num)
        tv_question = root.findViewById(R.id.tv_question)
        tv_feedback = root.findViewById(R.id.tv_feedback)
        tv_agreement = root.findViewById(R.id.tv_agreement)
        // Login is always offered, whatever isLogin says, although the view is hidden while logged
        // in.
        tv_login.clickOnce()
            .subscribe {
                Log.e("点击了", "点击了")
                startActivity<LoginActivity>()
            }
        // Tapping only requests logout; the header changes when onLogoutSuccess reports error 0.
        quit_login.clickOnce()
            .subscribe {
                Log.e("点击了", "点击了")
                mPresenter?.logout()
            }
        // Guarded items read isLogin at click time rather than at bind time, so the same handler
        // follows later changes to the login state.
        btn_go_info.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<EditInfoActivity>()
                else
                    startActivity<LoginActivity>()
            }
        tv_order.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<OrderActivity>()
                else
                    startActivity<LoginActivity>()
            }
        tv_appointment.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<AppointmentManageActivity>()
                else
                    startActivity<LoginActivity>()
            }
        tv_coupon.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<CouponListActivity>()
                else
                    startActivity<LoginActivity>()
            }
        tv_contact.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<ContactWeActivity>()
                else
                    startActivity<LoginActivity>()
            }
        // info_num acts as an entry point to SystemInfoActivity, not only as a counter.
        info_num.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<SystemInfoActivity>()
                else
                    startActivity<LoginActivity>()
            }
        tv_question.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<CommonIssueActivity>()
                else
                    startActivity<LoginActivity>()
            }
        tv_feedback.clickOnce()
            .subscribe {
                if (isLogin)
                    startActivity<FeedBackActivity>()
                else
                    startActivity<LoginActivity>()
            }
        tv_invoice.clickOnce()
            .subscribe {
                if (isLogin)
                    // The invoice screen is the only guarded target here that receives an extra, a
                    // "title" value.
                    startActivity<InvoiceActivity>("title" to "我的发票")
                else
                    startActivity<LoginActivity>()
            }
        // The agreement screen can be opened without logging in, so this handler skips the isLogin
        // check.
        tv_agreement.clickOnce()
            .subscribe {
                startActivity<AgreementActivity>()
            }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun showError(str: String) {}
}
