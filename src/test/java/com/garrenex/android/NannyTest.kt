/*
 * Follows a user from the nanny grid to one nanny's detail page, then checks the video player on
 * that page against the activity lifecycle and the back key. The grid and the detail fields load
 * from the test back end and are awaited on the main looper. JZVideoPlayerManager keeps the
 * current player in static state, which is what the pause and back checks read.
 */
package com.garrenex.android

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard
import com.garrenex.android.activity.home.NannyActivity
import com.garrenex.android.activity.home.NannyDetailActivity
import com.garrenex.android.activity.home.WebDemoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NannyTest {
    @Before
    fun setUp() = Backend.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aNurseFromTheGridOpensHerDetailAndThePlayerFollowsTheScreen() {
        val nannies = Robolectric.buildActivity(NannyActivity::class.java).setup().get()
        val grid = nannies.findViewById<RecyclerView>(R.id.recycler_nanny)
        // Three nannies from the server, laid out in two columns.
        Backend.waitFor { grid.adapter!!.itemCount == 3 }
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        idle(); grid.measure(0, 0); grid.layout(0, 0, 1080, 4000); idle()
        // Position 1 is the second nanny; tapping her cell starts the detail page with an intent
        // that identifies her.
        val cell = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("工龄：12", cell.findViewById<TextView>(R.id.tv_work_year).text.toString())
        cell.performClick()
        idle()

        // The controller is kept so the test can pause and resume the page later.
        val controller = Robolectric.buildActivity(NannyDetailActivity::class.java, shadowOf(nannies).nextStartedActivity).setup()
        val detail = controller.get()
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        // The detail fields are filled from the server reply after setup; a non-empty intro marks
        // that the reply was bound.
        Backend.waitFor { text(R.id.tv_intro).isNotEmpty() }
        val player = detail.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)
        assertEquals("Ana", player.titleTextView.text.toString())
        assertEquals("https://video.example/ana.mp4", JZUtils.getCurrentFromDataSource(player.dataSourceObjects, 0))
        // One text view holds every info line, joined by newlines.
        assertEquals("姓名：Ana\n性别：女\n出生日期：1985-09-02\n年龄：38\n国家：菲律宾\n工龄：12", text(R.id.tv_info))
        fun rows(id: Int) = detail.findViewById<LinearLayout>(id).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } }
        // Each education or work entry becomes its own TextView child of the layout.
        assertEquals(listOf("学校：宿务大学护理系\n开始时间：2002-06\n结束时间：2006-04"), rows(R.id.ll_education))
        assertEquals(listOf("工作内容：医院护士\n开始时间：2006-06\n结束时间：2012-05", "工作内容：老人居家护理\n开始时间：2012-07\n结束时间：2024-01"), rows(R.id.ll_experience))
        // Every language and skill is followed by a newline, the last one included.
        assertEquals("英语\n宿务语\n", text(R.id.tv_communicate))
        assertEquals("康复护理\n", text(R.id.tv_skill))

        detail.findViewById<View>(R.id.stv_zixun).performClick()
        idle()
        assertEquals(WebDemoActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)

        // pause releases the playing video; back first leaves full screen, then the page
        player.startVideo()
        // startVideo makes this player the current one and puts it in PREPARING; the check goes no
        // further than that state.
        assertEquals(player to JZVideoPlayer.CURRENT_STATE_PREPARING, JZVideoPlayerManager.getCurrentJzvd() to player.currentState)
        controller.pause()
        // Pausing the activity returns the player to NORMAL.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
        controller.resume()
        player.startVideo()
        player.startWindowFullscreen()
        Thread.sleep(350) // the player ignores back for 300 ms after going full screen
        detail.onBackPressed()
        // The first back press only leaves full screen, so the page stays open and no second-floor
        // player remains.
        assertEquals(false to null, detail.isFinishing to JZVideoPlayerManager.getSecondFloor())
        detail.onBackPressed()
        assertEquals(true, detail.isFinishing)
    }
}
