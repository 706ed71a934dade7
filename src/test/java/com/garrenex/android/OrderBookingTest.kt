/*
 * Walks through the order and booking screens against the test back end: service detail, order
 * submission with its price and invoice switches, booking a consultant, the appointments and
 * orders lists, paying from the order detail and the service progress list. Each test clears the
 * session, then usually registers and logs in a fresh user; MineHelper and MainHelper calls also
 * create orders and read back what the server stored. Screens are built from intents holding the
 * string extras the app passes, replies are awaited on the main looper, and a second click on the
 * same view first sleeps past a one-second throttle.
 */
package com.garrenex.android

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.Common
import com.example.factory.helper.MainHelper
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.AppointmentSubmitModel
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.mine.AppointmentManageCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.OrderCard
import com.example.factory.model.card.mine.OrderDetailCard
import com.example.factory.model.card.mine.UserInfoCard
import com.garrenex.android.activity.home.AppointmentActivity
import com.garrenex.android.activity.home.OrderSubmitActivity
import com.garrenex.android.activity.home.ServiceItemDetailActivity
import com.garrenex.android.activity.home.WebDemoActivity
import com.garrenex.android.activity.mine.AppointmentManageActivity
import com.garrenex.android.activity.mine.EditInfoActivity
import com.garrenex.android.activity.mine.OrderActivity
import com.garrenex.android.activity.mine.OrderDetailActivity
import com.garrenex.android.activity.mine.ServiceRateActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.garrenex.android.Backend.call

/** Jobs 12-18: service detail, submit order, booking, my appointments, my orders, order detail, service progress. */
@RunWith(RobolectricTestRunner::class)
class OrderBookingTest {
    /**
     * Each test starts logged out; the back end's data lasts the whole run, so the list counts
     * below rely on a new account per test.
     */
    @Before
    fun setUp() = Backend.reset()

    /** A new user registered and logged in through the app's helpers (session kept as LoginActivity does). */
    private fun logIn(profile: Boolean = true) {
        val phone = Backend.account(nick = "小王")
        Common.JSESSIONID = Backend.login(phone)
        Common.loginType = "account"
        // Saving a phone and name completes the profile that order submission needs; logIn(profile
        // = false) skips it to reach the incomplete-profile reply.
        if (profile) assertEquals(0, call<LogoutCard> { MineHelper.saveInfo(SaveInfoModel(tel = phone, custName = "小王"), it) }.error)
    }

    /**
     * Creates an order through the helper and returns its order number, which the screens take as
     * the orderId extra.
     */
    private fun order(service: String, pay: String) =
        call<OrderSubmitCard> { MainHelper.submitOrder(OrderSubmitModel(servicesId = service, paymentType = pay), it) }.data

    /**
     * Reads the order as the server stored it, to check fields the screens don't show.
     */
    private fun detail(no: String) = call<OrderDetailCard> { MineHelper.getOrderDetail(no, it) }.data

    /**
     * Every extra is a string, matching how the screens read them with getStringExtra.
     */
    private fun <T : AppCompatActivity> open(c: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent()
        for ((k, v) in extras) intent.putExtra(k, v)
        return Robolectric.buildActivity(c, intent).setup().get()
    }

    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun AppCompatActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The same view again after clickOnce's one-second throttle. */
    private fun AppCompatActivity.again(id: Int) { Thread.sleep(1100); click(id) }

    /** The laid-out rows of a list. */
    private fun rows(list: RecyclerView): List<View> {
        // Exact 1080 by 6000 specs give the list a fixed box large enough for all rows used here,
        // including the three-wide horizontal consultant list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        idle()
        // Only rows attached by the layout are returned, in their on-screen order.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search for the first view of the class; used to reach the ListView inside the
     * time dialog, which has no id known to the test.
     */
    private fun <T : View> find(root: View, c: Class<T>): T? = if (c.isInstance(root)) c.cast(root)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { find(g.getChildAt(it), c) }.firstOrNull() }

    @Test
    fun serviceDetailSwitchesTabsAndOpensBuyBookingAndCustomerService() {
        logIn()
        val a = open(ServiceItemDetailActivity::class.java, "Service_ID" to "1001")
        val desc = "为您在菲律宾注册各类公司，指导准备全部文书。"
        // The description tab's text arrives from the server after setup.
        Backend.waitFor { a.text(R.id.tv_content) == desc }
        val tabs = a.findViewById<TabLayout>(R.id.tab_service)
        tabs.getTabAt(1)!!.select()
        // Tab 1 shows the numbered steps; selecting tab 0 again restores the description.
        assertEquals("1. 公司名称核准\n2. SEC注册\n3. 营业执照与税务登记", a.text(R.id.tv_content))
        tabs.getTabAt(0)!!.select()
        assertEquals(desc, a.text(R.id.tv_content))

        a.click(R.id.btn_go_pay)
        val buy = shadowOf(a).nextStartedActivity
        assertEquals(OrderSubmitActivity::class.java.name, buy.component!!.className)
        // Buy passes the service id and its price, 3800, to the order page.
        assertEquals(listOf("1001", "3800"), listOf(buy.getStringExtra("servicesID"), buy.getStringExtra("price")))

        a.click(R.id.btn_appointment)
        // Booking is blocked until the agreement box is checked, and no screen starts.
        assertEquals("请先确认同意预约", toast())
        assertNull(shadowOf(a).nextStartedActivity)
        a.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        a.again(R.id.btn_appointment)
        val book = shadowOf(a).nextStartedActivity
        assertEquals(AppointmentActivity::class.java.name, book.component!!.className)
        assertEquals("1001", book.getStringExtra("servicesID"))

        a.click(R.id.tv_go_shop_car)
        val web = shadowOf(a).nextStartedActivity
        // This view opens the customer service web page, whatever its id suggests.
        assertEquals(listOf(WebDemoActivity::class.java.name, "客服"), listOf(web.component!!.className, web.getStringExtra("title")))
    }

    @Test
    fun submitOrderSwitchesPriceAndInvoiceFieldsThenPaysWithPoints() {
        logIn()
        val a = open(OrderSubmitActivity::class.java, "servicesID" to "1004", "price" to "66")
        // The company title and tax number labels and fields, shown only when an invoice is
        // wanted.
        val invoice = listOf(R.id.tv_fptt, R.id.edit_company_name, R.id.tv_ird, R.id.edit_ird_num).map { a.findViewById<View>(it) }
        a.click(R.id.radio1)
        // radio1 pays in points at ten per RMB: 66 gives 660; radio0 shows the RMB price with its
        // unit.
        assertEquals("660", a.text(R.id.tv_price))
        a.click(R.id.radio0)
        assertEquals("66 RMB", a.text(R.id.tv_price))
        a.click(R.id.rbYes)
        // distinct collapses the four visibilities to one value only when they all agree.
        assertEquals(listOf(View.VISIBLE), invoice.map { it.visibility }.distinct())
        a.click(R.id.rbNo)
        assertEquals(listOf(View.GONE), invoice.map { it.visibility }.distinct())

        a.click(R.id.radio1)
        assertEquals("660", a.text(R.id.tv_price))
        a.click(R.id.btn_submit)
        // Paying in points needs no outside app, and the page finishes once payment succeeds.
        Backend.waitFor { a.isFinishing }
        assertEquals("支付成功", toast())
        val saved = call<OrderCard> { MineHelper.getOrderAll(it) }.data.single()
        // Service 1004 is stored as 税务申报, paid in points, complete, with no invoice.
        assertEquals(listOf("税务申报", "积分支付", "支付完成", "否"), listOf(saved.serviceName, saved.paymentType, saved.payStatus, detail(saved.orderNo).isNeedInvoice))
        // 340 points remain after the 660-point charge.
        assertEquals("340", call<UserInfoCard> { MineHelper.getUserInfo(it) }.data.jiFen)
    }

    @Test
    fun submitOrderByWechatHandsThePayToTheSdkAndKeepsTheInvoiceTyped() {
        logIn()
        val a = open(OrderSubmitActivity::class.java, "servicesID" to "1001", "price" to "3800")
        a.click(R.id.rbYes)
        a.findViewById<TextView>(R.id.edit_company_name).text = "马尼拉贸易公司"
        a.findViewById<TextView>(R.id.edit_ird_num).text = "123-456-789"
        a.click(R.id.btn_submit)
        // With no WeChat app present the payment stops at this toast, yet the order was already
        // created and stays unpaid.
        Backend.waitFor { toast() == "未安装微信" }
        val saved = detail(call<OrderCard> { MineHelper.getOrderAll(it) }.data.single().orderNo)
        // The invoice title and tax number typed before submitting are saved with the order.
        assertEquals(listOf("微信支付", "待支付", "是", "马尼拉贸易公司", "123-456-789"),
            listOf(saved.paymentType, saved.payStatus, saved.isNeedInvoice, saved.title, saved.taxNo))
    }

    @Test
    fun submitOrderToastsNotLoggedInOn10020AndAsksForTheProfileOn10016() {
        // Without a login the server refuses the order and the page shows its not-logged-in toast.
        val a = open(OrderSubmitActivity::class.java, "servicesID" to "1001", "price" to "3800")
        a.click(R.id.btn_submit)
        Backend.waitFor { toast() == "用户未登录，请前往个人中心登录" }
        logIn(profile = false)
        // Same page, now logged in without a profile: the server's reply turns into a dialog
        // offering to complete the profile.
        a.again(R.id.btn_submit)
        Backend.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("您暂未补全资料，需要补全才能继续下单，是否前往补全？", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(EditInfoActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Neither attempt created an order.
        assertEquals(0, call<OrderCard> { MineHelper.getOrderAll(it) }.data.size)
    }

    @Test
    fun bookingChecksDateTimeAndConsultantInTurnKeepsOneConsultantAndBooks() {
        // The booking page can be opened without a login; the login is only checked when the
        // server gets the submission.
        val a = open(AppointmentActivity::class.java, "servicesID" to "1011")
        val list = a.findViewById<RecyclerView>(R.id.recycler_gw)
        Backend.waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(LinearLayoutManager.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        assertEquals(listOf("王顾问", "李顾问", "陈顾问"), rows(list).map { it.text(R.id.tv_gw_name) })

        // Submission checks date, then time, then consultant, stopping at the first one missing
        // with its own toast.
        a.click(R.id.stv_submit)
        assertEquals("请选择预约日期", toast())
        a.click(R.id.tv_sel_date)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate months are zero-based, so 0 is January and the field reads 2030-01-15.
        picker.updateDate(2030, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("2030-01-15", a.text(R.id.tv_sel_date))
        a.again(R.id.stv_submit)
        assertEquals("请选择预约时间", toast())
        a.click(R.id.tv_sel_time)
        val wheel = find(ShadowDialog.getLatestDialog().window!!.decorView, ListView::class.java)!!
        // performItemClick fires the list's item listener as a tap would; item 2 is the
        // 10:00-10:30 slot.
        wheel.performItemClick(wheel.adapter.getView(2, null, wheel), 2, 2)
        assertEquals("10:00-10:30", a.text(R.id.tv_sel_time))
        a.again(R.id.stv_submit)
        assertEquals("请选择顾问", toast())

        rows(list)[0].performClick()
        rows(list)[1].performClick()
        // Picking a second consultant clears the first, so only index 1 shows its check
        // background.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), rows(list).map { it.findViewById<View>(R.id.iv_check_bg).visibility })
        a.findViewById<CheckBox>(R.id.checkbox_yy).isChecked = true
        a.again(R.id.stv_submit)
        // Everything is filled in but no one is logged in, so the server refuses.
        Backend.waitFor { toast() == "暂未登录，请前往个人中心登录" }

        logIn()
        a.again(R.id.stv_submit)
        // A successful booking shows the dialog fragment under this tag.
        Backend.waitFor { a.supportFragmentManager.findFragmentByTag("ChooseApimtSucFragment") != null }
        val booked = call<AppointmentManageCard> { MineHelper.getAppointmentManage(it) }.data.single()
        // The stored booking has the second consultant and the date and time picked above.
        assertEquals(listOf("李顾问", "2030-01-15", "10:00-10:30", "商业咨询（30分钟）"),
            listOf(booked.consultantName, booked.appointmentDate, booked.appointmentDuration, booked.serviceName))
        val success = a.supportFragmentManager.findFragmentByTag("ChooseApimtSucFragment") as DialogFragment
        success.requireDialog().findViewById<View>(R.id.btn_know).performClick()
        // The button in the success dialog opens the appointments list.
        assertEquals(AppointmentManageActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun myAppointmentsListTheBookingConfirmShowsConfirmedAndCancelShowsCancelledWithoutButtons() {
        logIn()
        // Books directly through the helper, so the list has exactly one row.
        call<LogoutCard> { MainHelper.submitAppointment(AppointmentSubmitModel(true, "10022", "1011", "9:00-9:30", "2030-02-01", "带上护照"), it) }
        val a = open(AppointmentManageActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycler_manage)
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        val row = rows(list).single()
        // The remark is shown with a 备注： prefix, and a new booking starts as 待确认 (awaiting
        // confirmation).
        assertEquals(listOf("商业咨询（30分钟）", "2030-02-01", "9:00-9:30", "待确认", "备注：带上护照", "李顾问"),
            listOf(R.id.tv_yy_name, R.id.tv_yy_date, R.id.tv_yy_time, R.id.tv_yy_state, R.id.tv_yy_remark, R.id.tv_gw_name).map { row.text(it) })
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btn_cancel).visibility)
        row.findViewById<View>(R.id.btn_affirm).performClick()
        Backend.waitFor { rows(list).single().text(R.id.tv_yy_state) == "已确认" }
        // After confirming, the state reads 已确认 and both buttons remain.
        assertEquals(listOf(View.VISIBLE), listOf(R.id.btn_cancel, R.id.btn_affirm).map { rows(list).single().findViewById<View>(it).visibility }.distinct())
        rows(list).single().findViewById<View>(R.id.btn_cancel).performClick()
        Backend.waitFor { rows(list).single().text(R.id.tv_yy_state) == "已取消" }
        // After cancelling, the state reads 已取消 and both buttons are hidden.
        assertEquals(listOf(View.GONE), listOf(R.id.btn_cancel, R.id.btn_affirm).map { rows(list).single().findViewById<View>(it).visibility }.distinct())
    }

    @Test
    fun myOrdersTabsLoadByStatusAndRowsOpenDetailOrProgress() {
        logIn()
        // One unpaid WeChat order and one points order, paid through IntegralPay.
        val unpaid = order("1001", "微信支付")
        val paid = order("1004", "积分支付")
        call<LogoutCard> { MainHelper.IntegralPay(paid, it) }
        val controller = Robolectric.buildActivity(OrderActivity::class.java).setup()
        val a = controller.get()
        val list = a.findViewById<RecyclerView>(R.id.recycler_order)
        val shown = { rows(list).map { it.text(R.id.tv_order_num) } }
        Backend.waitFor { list.adapter!!.itemCount == 2 }
        // Destructuring takes the first two rows: the paid order, made later, is listed before the
        // unpaid one.
        val (p, u) = rows(list)
        // A paid row shows the points spent and a progress button; an unpaid row shows the RMB
        // amount and a pay-now button.
        assertEquals(listOf("订单号：$paid", "支付完成", "消费积分：660", "服务进度"),
            listOf(R.id.tv_order_num, R.id.tv_order_state, R.id.tv_order_price, R.id.btn_pay).map { p.text(it) })
        assertEquals(listOf("订单号：$unpaid", "待支付", "订单金额：¥3800", "立即付款"),
            listOf(R.id.tv_order_num, R.id.tv_order_state, R.id.tv_order_price, R.id.btn_pay).map { u.text(it) })

        val tabs = a.findViewById<TabLayout>(R.id.tab_order)
        // Tab 1 lists unpaid orders, tab 2 paid ones, tab 3 none for this account, tab 0 all of
        // them.
        tabs.getTabAt(1)!!.select()
        Backend.waitFor { shown() == listOf("订单号：$unpaid") }
        // the unpaid row's pay button opens that row's own detail
        rows(list)[0].findViewById<View>(R.id.btn_pay).performClick()
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(listOf(OrderDetailActivity::class.java.name, unpaid), listOf(pay.component!!.className, pay.getStringExtra("orderId")))
        tabs.getTabAt(2)!!.select()
        Backend.waitFor { shown() == listOf("订单号：$paid") }
        tabs.getTabAt(3)!!.select()
        Backend.waitFor { list.adapter!!.itemCount == 0 }
        tabs.getTabAt(0)!!.select()
        Backend.waitFor { shown().size == 2 }

        val row = rows(list)[0]
        row.performClick()
        val open = shadowOf(a).nextStartedActivity
        assertEquals(listOf(OrderDetailActivity::class.java.name, paid), listOf(open.component!!.className, open.getStringExtra("orderId")))
        // On a paid row the same button opens service progress with that row's order number,
        // count, price and name.
        row.findViewById<View>(R.id.btn_pay).performClick()
        val rate = shadowOf(a).nextStartedActivity
        assertEquals(ServiceRateActivity::class.java.name, rate.component!!.className)
        assertEquals(listOf(paid, "1", "66", "税务申报"), listOf("orderId", "orderNum", "orderPrice", "orderName").map { rate.getStringExtra(it) })

        // back on the screen, the selected tab's list is loaded again
        tabs.getTabAt(1)!!.select()
        Backend.waitFor { shown() == listOf("订单号：$unpaid") }
        // Pausing and resuming reloads the selected tab, so an order made while paused appears at
        // the top.
        controller.pause()
        val later = order("1009", "微信支付")
        controller.resume()
        Backend.waitFor { shown() == listOf("订单号：$later", "订单号：$unpaid") }
    }

    @Test
    fun orderDetailShowsTheOrderAndPaysByPointsAfterConfirmOrByWechat() {
        logIn()
        val no = order("1004", "积分支付")
        val a = open(OrderDetailActivity::class.java, "orderId" to no)
        Backend.waitFor { a.text(R.id.tv_name) == "税务申报" }
        // The points price is ten times the RMB price: 66 gives 660.
        assertEquals(listOf("订单状态：待支付", "价格：66", "支付方式：积分支付", "订单编号：$no", "微信支付：66 RMB", "积分支付：660"),
            listOf(R.id.tv_order_state, R.id.tv_detail_price, R.id.tv_pay_type, R.id.tv_order_sn, R.id.tv_wechat_pay, R.id.tv_integral_pay).map { a.text(it) })
        // The creation time is compared with the server's value after its label is stripped.
        assertEquals(detail(no).createTime, a.text(R.id.tv_order_date).removePrefix("下单时间："))
        a.click(R.id.btn_pay)
        idle()
        // The points confirm dialog is a fragment tagged with the activity's name.
        val confirm = a.supportFragmentManager.findFragmentByTag("OrderDetailActivity") as DialogFragment
        val dialog = confirm.requireDialog()
        assertEquals(listOf("订单编号：$no", "660"), listOf(R.id.tv_order_sn, R.id.tv_integral_num).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.findViewById<View>(R.id.stv_affirm_pay).performClick()
        Backend.waitFor { a.text(R.id.tv_order_state) == "订单状态：支付完成" }
        // Once paid, the pay button is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_pay).visibility)
        // the order shown is the one paid, and no other was made
        assertEquals(listOf(no), call<OrderCard> { MineHelper.getOrderAll(it) }.data.map { it.orderNo })
        assertEquals("支付完成", detail(no).payStatus)

        val w = open(OrderDetailActivity::class.java, "orderId" to order("1002", "微信支付"))
        Backend.waitFor { w.text(R.id.tv_pay_type) == "支付方式：微信支付" }
        w.click(R.id.btn_pay)
        Backend.waitFor { toast() == "未安装微信" }
        // The WeChat path leaves the order unpaid and its pay button showing; only the two orders
        // made in this test exist.
        assertEquals("订单状态：待支付", w.text(R.id.tv_order_state))
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.btn_pay).visibility)
        assertEquals(2, call<OrderCard> { MineHelper.getOrderAll(it) }.data.size)
    }

    @Test
    fun serviceProgressShowsTheHeaderAndTheOrdersRatingItemsFromOne() {
        logIn()
        val no = order("1004", "积分支付")
        // The header comes only from these extras; orderImg is left empty.
        val a = open(ServiceRateActivity::class.java, "orderId" to no, "orderImg" to "", "orderNum" to "1", "orderPrice" to "66", "orderName" to "税务申报")
        assertEquals(listOf("税务申报", "数量：X1", "价格：66"), listOf(R.id.tv_rate_name, R.id.tv_rate_num, R.id.tv_rate_price).map { a.text(it) })
        val list = a.findViewById<RecyclerView>(R.id.recycler_rate)
        // Nine rating items come from the server, numbered from 1.
        Backend.waitFor { list.adapter!!.itemCount == 9 }
        val items = rows(list).map { it.text(R.id.tv_service_rate) }
        assertEquals(listOf("1.形象设计", "2.顾问素质", "9.分析及解答"), listOf(items[0], items[1], items[8]))
    }
}
