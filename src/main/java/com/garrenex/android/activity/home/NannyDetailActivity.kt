/*
 * Shows one nurse's profile, which is looked up by the "PID" extra that the list screen passes in.
 * initWidget asks the presenter for the detail. The presenter answers through
 * onNurseDeatilSuccess, which sets up the video player and the text blocks, then builds one
 * TextView per education and work entry. Skills and languages are joined into newline-separated
 * strings. The static JZVideoPlayer calls in onBackPressed and onPause keep playback in step with
 * the activity, and the list callback required by the shared contract is left empty.
 */
package com.garrenex.android.activity.home

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.jzvd.JZVideoPlayer
import com.bumptech.glide.Glide
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.factory.model.card.main.NurseDetailCard
import com.example.factory.model.card.main.NurseListCard
import com.example.factory.presenter.main.NannyContract
import com.example.factory.presenter.main.NannyPresenter
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_nanny_detail.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class NannyDetailActivity : PresenterToolbarActivity<NannyContract.Presenter>(),NannyContract.View {
    /**
     * This screen only requests the detail, so the list result has nothing to update.
     */
    override fun onNurseListSuccess(card: NurseListCard) {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_nanny_detail
    }

    override fun initPresenter(): NannyPresenter = NannyPresenter(this)

    override fun onNurseDeatilSuccess(card: NurseDetailCard) {
        if(card.error==0){
            // Loads the profile video in normal, non-fullscreen mode, with the nurse's name as the
            // player title.
            videoplayer.setUp(card.data.nursePersonInfo.video,JZVideoPlayer.SCREEN_WINDOW_NORMAL,card.data.nursePersonInfo.pName)
            // The head image is shown as the video's cover until playback starts.
            Glide.with(this).load(card.data.nursePersonInfo.headImg).into(videoplayer.thumbImageView)
            tv_intro.text = card.data.nursePersonInfo.introduce
            tv_info.text = "姓名："+card.data.nursePersonInfo.pName+"\n"+"性别："+card.data.nursePersonInfo.sex+"\n"+"出生日期："+
                    card.data.nursePersonInfo.birthday+"\n"+"年龄："+card.data.nursePersonInfo.age +"\n"+"国家："+card.data.nursePersonInfo.country+"\n"+"工龄："+card.data.nursePersonInfo.workYears

            // When the list is empty, 0..-1 is an empty range and no views are added; two entries
            // would add two TextViews to ll_education.
            for (i in 0 .. card.data.nurseEduList.size-1){
                var tv : TextView = TextView(this)
                tv.textSize = 14f
                tv.textColor = Color.parseColor("#333333")
                // Each entry fills the container's width and gets weight 1.0 inside the
                // LinearLayout.
                var lp : LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1.0f)
                lp.gravity = Gravity.LEFT
                // setMargins takes raw pixels, so these gaps change with screen density.
                lp.setMargins(10,15,10,10)
                tv.setLineSpacing(9f,1.0f)
                tv.layoutParams = lp
                tv.text = "学校："+"${card.data.nurseEduList[i].schoolName}"+"\n"+"开始时间："+"${card.data.nurseEduList[i].beginDate}"+"\n"+"结束时间："+"${card.data.nurseEduList[i].endDate}"
                ll_education.addView(tv)
            }

            for (i in 0 .. card.data.nurseWorkExList.size-1){
                var tv : TextView = TextView(this)
                tv.textSize = 14f
                tv.textColor = Color.parseColor("#333333")
                var lp : LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1.0f)
                lp.gravity = Gravity.LEFT
                lp.setMargins(10,15,10,10)
                tv.setLineSpacing(9f,1.0f)
                tv.layoutParams = lp
                tv.text = "工作内容："+"${card.data.nurseWorkExList[i].workContent}"+"\n"+"开始时间："+"${card.data.nurseWorkExList[i].beginDate}"+"\n"+"结束时间："+"${card.data.nurseWorkExList[i].endDate}"
                ll_experience.addView(tv)
            }

            var comm : String = ""
            // Each name is followed by a newline, so ["A","B"] gives "A\nB\n". An empty list
            // leaves the text empty.
            for (i in 0 .. card.data.nurseCommuList.size-1){
                comm = comm+"${card.data.nurseCommuList[i].cName}"+"\n"
            }
            tv_communicate.text = comm


            var skill : String = ""
            for(i in 0 .. card.data.nurseOtherSkillList.size-1){
                skill = skill + "${card.data.nurseOtherSkillList[i].oName}" +"\n"
            }
            tv_skill.text = skill

            // Open the online customer service chat
            stv_zixun.clickOnce().subscribe{
                startActivity<WebDemoActivity>("web_url" to "https://f88.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1","title" to "客服")
            }
        }
    }

    override fun initWidget() {
        super.initWidget()
        // The key must match the one NannyActivity puts in the intent; if the extra is missing,
        // getStringExtra returns null.
        val pid = intent.getStringExtra("PID")
        mPresenter?.nurseDeatil(pid)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

    override fun onBackPressed() {
        // If the player consumes the back press itself, the activity stays open. Otherwise normal
        // back handling runs.
        if (JZVideoPlayer.backPress()){
            return
        }else{
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing all players on pause stops playback once the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos()
    }

}
