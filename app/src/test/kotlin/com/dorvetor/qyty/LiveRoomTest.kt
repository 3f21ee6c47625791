package com.dorvetor.qyty

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.live.AnchorLiveCategoryFragment
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.qyty.ui.live.LivePageFragment
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveRoomTest : AppTest() {
    private val room = """{"id":7,"anchorUid":70,"chatroomId":"live_7","title":"Reds v Blues","anchor":"Leo","islive":true,"competitionName":"Premier League","sport":"football"}"""

    @Before
    fun serve() {
        answer("/api/live/anchor/list", """{"code":0,"data":[$room]}""")
        answer("/api/live/view", """{"code":0,"data":$room}""")
    }

    /** Taps the first live card on the main screen's live page. */
    private fun tapLiveCard(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val livePage = main.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(0)) as LivePageFragment
        val grid = { (livePage.childFragmentManager.findFragmentByTag("f0") as? AnchorLiveCategoryFragment)?.binding?.d }
        waitFor("live card") { grid()?.let { (it.adapter as BindingAdapter).models.orEmpty().isNotEmpty() && it.childCount > 1 } == true }
        val rv: RecyclerView = grid()!!
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<android.view.View>(R.id.liveCover) != null }.performClick()
        return main
    }

    private fun openRoom(): LiveDetailActivity {
        val main = tapLiveCard()
        var started: Intent? = null
        waitFor("live room started") { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(7, started!!.getIntExtra("extra_live_id", 0))
        return Robolectric.buildActivity(LiveDetailActivity::class.java, started).setup().get()
    }

    @Test
    fun liveCardOpensTheRoomWithItsTitle() {
        val room = openRoom()
        assertEquals("Reds v Blues", room.binding.tvTitle.text.toString())
    }

    @Test
    fun aRoomNoLongerLiveGivesTheNotLiveToast() {
        answer("/api/live/view", """{"code":0,"data":${room.replace("\"islive\":true", "\"islive\":false")}}""")
        val main = tapLiveCard()
        val expected = main.getString(R.string.match_notice_anchor_not_live)
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == expected }
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
