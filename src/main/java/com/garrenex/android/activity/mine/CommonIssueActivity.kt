/*
 * Shows a fixed list of three question-and-answer entries in a vertical RecyclerView and opens
 * IssueDetailActivity with the full answer when a row's detail button is tapped. initWidget
 * attaches IssueAdapter to the recycler_issue list, and initData fills mList with hard-coded
 * entries and hands them to that same adapter. Each entry then goes through
 * IssueViewHolder.onBind, which shows the image, title and date in the row. The button click
 * passes the entry's content, title and date to the detail screen as intent extras.
 */
package com.garrenex.android.activity.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.example.common.app.ToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.mine.CommonIssueBean
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import org.jetbrains.anko.startActivity

class CommonIssueActivity : ToolbarActivity(){

    /**
     * Filled only by initData. add appends, so each extra call to initData would add the three
     * entries again.
     */
    private val mList = ArrayList<CommonIssueBean>()
    /**
     * Built when the activity is created, so the adapter that initWidget attaches is the same one
     * that initData later fills.
     */
    private var mIssueAdapter = IssueAdapter()

    override fun initWidget() {
        super.initWidget()
        // Asks for white status and navigation bars with dark status-bar icons, so the icons stay
        // visible on the white background. fitsSystemWindows keeps the content out from under the
        // status bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
        // A RecyclerView lays out no rows without a layout manager. LinearLayoutManager with the
        // default orientation stacks the rows vertically.
        findViewById<RecyclerView>(R.id.recycler_issue).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_issue).adapter = mIssueAdapter
    }

    override fun initData() {
        super.initData()
        // The arguments are an image resource, a title, a date string and a long multi-line
        // answer. Only the title and date appear in the row. The answer text, with its line
        // breaks, is used only when the detail button sends it on.
        mList.add(CommonIssueBean(R.mipmap.issue_1,"如何办理旅游延研签？","2019-04-12","如何办理旅游延签？有几种旅游签？费用怎么收取？多长时间\n" +
                "答：旅游签延签分三种！\n" +
                "延签一个月：费用为服务费  1000P+ 政府费，如需加急，费用为服务费  1000P+ 政府费+ + 加急费  500P\n" +
                "延签两个月：费用为服务费  1000P+ 政府费，如需加急，费用为服务费  1000P+ 政府费+ + 加急费  500P\n" +
                "延签六个月：费用为服务费  2000P+ 政府费，如需加急，费用为服务费  2000P+ 政府费+ + 加急费  500P\n" +
                "注：先收护照，办理好签证后再付款。需要提供护照原件和原件签证纸张 第一次办理两个月和六个月的政府费会比较贵，因为移民局会给一张 ICARD （差不多2000P ），第二次办理带上 ICARD  办理延签，政府费用就会有优惠。\n" +
                "注 ：签 如果办理延签 6  个月 ， 但是签证时间有延迟 ，理 只能办理 2  个月延签 ，而且政府方面还有罚金 。办 下次才能续办 6 个"))
        mList.add(CommonIssueBean(R.mipmap.issue_2,"如何办理9G工签？","2019-04-12","ACMEVISA 9G VISA\n" +
                "挂我司名下（ACMEVISA）首先简单介绍 一下挂我们公司ACMEVISA ，我们公司是正规的具有派遣资的服务公司，如若挂我们公司下面获取9G工作签，我们所能提供的服务。\n" +
                "1、与贵公司签订合同，证明该员工是由我公司派遣出去到贵公司做顾问服务，这样如若有人查，可出示此合同。\n" +
                "2、每个月为该员工缴纳工资税，并提供税单（每年2月份才能提供年度税单）。\n" +
                "3、ACMEVISA公司有劳工部DOLE颁发的劳务派遣资质证书，合法挂靠，无须担心被查发现公司不对地址不对。\n" +
                "4、如若有事情需要我公司提供证明，我们可以出具（例如办理其他国家签证，需提供员工在职证明等，我司均可提借供）。\n" +
                "注意：\n" +
                "挂我们公司下面，我们收取的费用分为两部分，一部分是工作签费用，另一部分是工资税费，工资税费是按政府收费标准，我们可以提供税单，需提前一次性支付一年费用。\n" +
                "费用相关如下：\n" +
                "第一种：一年，费用12500peso，出签时间2-3个月，付款方式预付50%定金+尾款\n" +
                "第二种：两年，费用150000peso，出签时间2-3个月，付款方式预付50%定金+尾款\n" +
                "第三种：三年，费用170000peso，出签时间2-3个月，付款方式预付50%定金+尾款"))
        mList.add(CommonIssueBean(R.mipmap.issue_3,"SRRV(退休移民) 签证","2019-04-12","一、申请条件：\n" +
                "不可投资型：主申请人 35岁以上，向银行定期存款美金 20, 000 元 ;或50岁以上夫妻，有退休金只需存款美金10,000元，存款不可取出转做投资，取消签证时全额退还;\n" +
                "可投资型：主申请人35-49岁，存款美金50,000元，或50岁及以上无退休金申请人存款美金20,000元，可用来投资买商业或住宅的公寓(现房); 银行存款为保证金，只接受从国外汇入款，并且必须汇入指定的银行DBP(国家发展银行); 若申请人将存款撤离菲律宾，则永久居留资格会被取消; 以上投资额以 3 人家庭为准 , 子女需要在 21 岁以下; 如家庭成员超过 3 位 , 每多 1 位家庭成员 , 投资额需多加美金15, 000 元。\n" +
                "二、申请文件清单\n" +
                "1. 菲律宾退休移民签证申请表(本公司提供)\n" +
                "2. 个人护照、菲律宾签证\n" +
                "3. 前往菲律宾之前去银行境外汇款2万美金或5万美金(可投资买公寓现房);\n" +
                "4. 无犯罪记录公证及认证(所有16岁以上申请人需要);\n" +
                "5. 家庭关系证明(户口本)公证及认证(家庭成员加入时提供)\n" +
                "6. 或者当户口不在同一户口本上时提供：结婚证公证及认证(如配偶加入);\n" +
                "7. 出生证公证及认证(如有依赖父母的未满21周岁的子女加入);\n" +
                "8. 相片12张 ( 2吋 x 2吋免冠白底上半身彩色照片);\n" +
                "9. 体检(国内出入境检验检疫体检医院做(中英文)，然后公证和认证，也可在菲律宾地区体检\n" +
                "10.菲律宾国调局NBI无犯罪记录证明\n" +
                "三、申请时间\n" +
                "1. 在菲律宾当地申请时间： 10-15个工作日(不含节假日)\n" +
                "四、政府申请费用项目及服务费：\n" +
                "1.主申请人申请费;\n" +
                "2.家庭成员申请费;\n" +
                "3.退休移民年费\n" +
                "4.菲律宾政府审核文件材料费。\n" +
                "5.NBI（无犯罪记录证明）费\n" +
                "6.如在菲律宾体检，自费\n" +
                "7.我司收取服务费主办人5.5万P（含加急费），附加家属2.5万P（含加急费）一人\n" +
                "五、退休移民SRRV签证申请程序\n" +
                "1. 签委托合约，交服务费和菲律宾政府申请费及申请表;\n" +
                "2. 开始准备体检(体检也可以在马尼拉做)、公证文件并认证，申请菲律宾的入境签证;\n" +
                "3. 办好文件后，交菲律宾政府指定机构审核认证所有文件;\n" +
                "4. 审核通过后，去银行做境外汇款(存2万美金或5万美金);\n" +
                "5. 汇款后，将汇款底单电邮至我司以便查询。汇款抵达菲律宾时，菲律宾国家银行DBP会开出汇入款证明送到退休署，然后通知申请人。(建议在抵达菲律宾前20天办妥汇款手续)\n" +
                "注意：\n" +
                "1) 本公司所承诺的工作日是以客户与本公司办理人员至退休署交付护照日开始算起，如未按照上述流程导致延误，本公司不负任何责任。\n" +
                "2) 如申请人在菲律宾送件时发现申请人在国家调查局列管名单中出现姓名雷同时，需至移民局办理“列管名单不是申请人本人证明”手续，此手续需多加4个工作日，收取部分手续费。"))
        // Hands the filled list to the adapter that initWidget attached, and the rows are bound
        // from these entries.
        mIssueAdapter.replace(mList)
    }

    /**
     * This layout must contain a view with the id recycler_issue, because initWidget looks the
     * list up by that id.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_issue
    }

    /**
     * Declared inner so that it can construct IssueViewHolder, which is itself inner and so needs
     * an activity instance.
     */
    inner class IssueAdapter: RecyclerAdapter<CommonIssueBean>(){
        override fun onCreateViewHolder(root: View, viewType: Int): ViewHolder<CommonIssueBean> {
            return IssueViewHolder(root)
        }

        /**
         * Every row uses the same layout, so onCreateViewHolder always builds an IssueViewHolder.
         */
        override fun getItemViewType(position: Int, data: CommonIssueBean?): Int {
            return R.layout.cell_common_issue
        }

    }

    /**
     * Inner so that onBind can reach the enclosing activity through this@CommonIssueActivity for
     * Glide and for starting the detail screen.
     */
    inner class IssueViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<CommonIssueBean>(itemView){
        /**
         *ImageView 标题 时间 详情按钮
         */
        private val mImgIssue = itemView.findViewById<ImageView>(R.id.img_issue)
        /**
         * These ids must exist in cell_common_issue. A missing one leaves the field null, and the
         * first bind then fails when it sets the text.
         */
        private val mTvIssueName = itemView.findViewById<TextView>(R.id.tv_issue_name)
        private val mTvIssueDate = itemView.findViewById<TextView>(R.id.tv_issue_date)
        private val mBtnDatail = itemView.findViewById<SuperTextView>(R.id.btn_issue_detail)

        override fun onBind(data: CommonIssueBean) {
            // Loading through the activity ties the image request to the activity's lifecycle.
            Glide.with(this@CommonIssueActivity)
                .load(data.imgUrl)
                .into(mImgIssue)
            mTvIssueName.text = data.issueName
            mTvIssueDate.text = data.issueDate
            // The handler captures data from this bind, so a tap opens the entry currently shown
            // in the row.
            clickOnce(mBtnDatail)
                .subscribe{
                    // Anko puts each pair into the intent as an extra. The keys content, title and
                    // date must match what IssueDetailActivity reads.
                    startActivity<IssueDetailActivity>(
                        "content" to data.content,
                        "title" to data.issueName,
                        "date" to data.issueDate
                    )
                }
        }
    }
}
