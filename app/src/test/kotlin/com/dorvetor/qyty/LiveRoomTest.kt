/*
 * Reaches the live room the way a user does, by tapping the first live card on the main screen. It
 * then checks the room title, the not-live toast, and the schedule tab with its reservation pill.
 * serve() stubs the anchor list, the room view and the reservation endpoints with one room (id 7)
 * and one match (501); tests overwrite single answers before opening. The last two tests call
 * LiveDetailScheduleFragment directly, without the card flow.
 */
package com.dorvetor.qyty

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.dorvetor.qyty.data.LiveReservationAnchor
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.databinding.ItemLiveAnchorScheduleBinding
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.live.LiveDetailScheduleFragment
import unnamed.LiveViewModel
import com.dorvetor.qyty.ui.live.AnchorLiveCategoryFragment
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.qyty.ui.live.LivePageFragment
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        // The reservation has matchTime 0 and a blank away team, which the schedule row shows as
        // placeholders.
        answer("/api/live/reservation/list", """{"code":0,"data":[{"matchId":501,"matchTime":0,"competitionName":"","homeTeamName":"Reds","awayTeamName":"","sport":"football","anchors":[{"liveId":7,"anchorName":"Leo"}]}]}""")
        answer("/api/live/reservation/book", """{"code":0,"data":null}""")
        answer("/api/live/reservation/cancel", """{"code":0,"data":null}""")
    }

    /** Taps the first live card on the main screen's live page. */
    private fun tapLiveCard(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // pageTag(0) is the live page; f0 is the tag FragmentStateAdapter gives its page at
        // position 0.
        val livePage = main.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(0)) as LivePageFragment
        // This is a lambda because the category fragment and its binding may not exist yet while
        // waiting.
        val grid = { (livePage.childFragmentManager.findFragmentByTag("f0") as? AnchorLiveCategoryFragment)?.binding?.recyclerView }
        // Requires adapter models and at least two laid-out children; the card is then chosen as
        // the first child holding a liveCover.
        waitFor("live card") { grid()?.let { (it.adapter as BindingAdapter).models.orEmpty().isNotEmpty() && it.childCount > 1 } == true }
        val rv: RecyclerView = grid()!!
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<android.view.View>(R.id.liveCover) != null }.performClick()
        return main
    }

    private fun openRoom(): LiveDetailActivity {
        val main = tapLiveCard()
        var started: Intent? = null
        // The room starts after the tap's own request, so waitFor polls for the next started
        // intent and keeps it.
        waitFor("live room started") { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(7, started!!.getIntExtra("extra_live_id", 0))
        // The room is built from that very intent, so it sees the extras the card passed.
        return Robolectric.buildActivity(LiveDetailActivity::class.java, started).setup().get()
    }

    @Test
    fun liveCardOpensTheRoomWithItsTitle() {
        val room = openRoom()
        assertEquals("Reds v Blues", room.binding.tvTitle.text.toString())
    }

    @Test
    fun aRoomNoLongerLiveGivesTheNotLiveToast() {
        // With islive false, the tap shows a toast and starts no activity.
        answer("/api/live/view", """{"code":0,"data":${room.replace("\"islive\":true", "\"islive\":false")}}""")
        val main = tapLiveCard()
        val expected = main.getString(R.string.match_notice_anchor_not_live)
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == expected }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    private fun scheduleOf(room: LiveDetailActivity): LiveDetailScheduleFragment {
        // Tapping the tab adds the schedule fragment under the tag live_tab_1.
        room.binding.tvTabSchedule.performClick()
        return room.supportFragmentManager.findFragmentByTag("live_tab_1") as LiveDetailScheduleFragment
    }

    @Test
    fun scheduleTabListsTheAnchorsMatchesAndTheReserveToggleStays() {
        val room = openRoom()
        waitFor("live item") { room.viewModel.liveItem.value != null }
        val list = scheduleOf(room).binding.recyclerView
        waitFor("schedule row") { list.childCount == 1 }
        val row = ItemLiveAnchorScheduleBinding.bind(list.getChildAt(0))
        // matchTime 0 shows as -- and --:--, sport football as 足球, and the blank away name falls
        // back to 客队.
        assertEquals(listOf("--", "--:--", "足球", "Reds", "客队"), listOf(row.date, row.time, row.competition, row.homeTeam, row.awayTeam).map { it.text.toString() })
        row.anchorAction.performClick()
        // Booking writes to the shared MatchFollowStore, keyed by sport and the match id as a
        // string.
        assertTrue(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))
        assertEquals(room.getString(R.string.item_my_reservation_text_1), row.anchorAction.text)
        // Rebinding the row shows the reserved label comes from stored state, not only from the
        // view set on click.
        list.adapter!!.notifyItemChanged(0)
        waitFor("rebound row") { ItemLiveAnchorScheduleBinding.bind(list.getChildAt(0)).anchorAction.text == room.getString(R.string.item_my_reservation_text_1) }
        Thread.sleep(600) // clicks within 500 ms of the last one are dropped
        ItemLiveAnchorScheduleBinding.bind(list.getChildAt(0)).anchorAction.performClick()
        assertFalse(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))
    }

    @Test
    fun aFailedReservationPutsThePillBackAndSaysSo() {
        // A 500 from book must put the pill back to the reserve label and leave the store
        // unchanged.
        answer("/api/live/reservation/book", """{"code":500}""", status = 500)
        val room = openRoom()
        val list = scheduleOf(room).binding.recyclerView
        waitFor("schedule row") { list.childCount == 1 }
        val pill = ItemLiveAnchorScheduleBinding.bind(list.getChildAt(0)).anchorAction
        pill.performClick()
        waitFor("failure toast") { ShadowToast.getTextOfLatestToast() == room.getString(R.string.live_reservation_failed) }
        assertEquals(room.getString(R.string.item_live_reservation_text_1), pill.text)
        assertFalse(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))
    }

    @Test
    fun noScheduledMatchesShowTheEmptyView() {
        answer("/api/live/reservation/list", """{"code":0,"data":[]}""")
        val schedule = scheduleOf(openRoom())
        // An empty list shows emptyView and hides the RecyclerView.
        waitFor("empty view") { schedule.binding.emptyView.visibility == View.VISIBLE }
        assertEquals(View.GONE, schedule.binding.recyclerView.visibility)
    }

    @Test
    fun scheduleFailureShowsTheEmptyView() {
        answer("/api/live/reservation/list", """{"code":500}""", status = 500)
        val schedule = scheduleOf(openRoom())
        waitFor("empty view") { schedule.binding.emptyView.visibility == View.VISIBLE }
    }

    @Test
    fun reservationBecomesAMatchItemWithDistinctAnchors() {
        // Two anchors share id 5 and the second has a blank avatar; the third has a blank name.
        val anchors = listOf(LiveReservationAnchor(5, "A", "a.png"), LiveReservationAnchor(5, "A", " "), LiveReservationAnchor(8, "", "b.png"))
        val match = LiveDetailScheduleFragment.toMatchItem(LiveReservationItem(matchId = 0, competitionName = "EPL", sport = "football", anchors = anchors))
        // matchId 0 becomes an empty id with no time.
        assertEquals("", match.matchId)
        assertEquals("", match.time)
        // Blank avatars and names are dropped and repeats are removed, leaving one name, A; the
        // count is 2, one per distinct liveId (5 and 8).
        assertEquals(listOf("a.png", "b.png"), match.anchorAvatars)
        assertEquals(listOf("A"), match.anchorNames)
        assertEquals(2, match.anchorCount)
        // With no anchors in the list, the item keeps the anchorCount it was given, 7.
        assertEquals(7, LiveDetailScheduleFragment.toMatchItem(LiveReservationItem(matchId = 9, anchorCount = 7)).anchorCount)
    }

    @Test
    fun scheduleRequestKeyJoinsTheTrimmedArguments() {
        val vm = LiveViewModel()
        val fragment = LiveDetailScheduleFragment()
        // The arguments carry spaces and mixed case, and both are trimmed and lowercased in the
        // key.
        fragment.arguments = androidx.core.os.bundleOf("arg_live_id" to 12, "arg_anchor_name" to " abc ", "arg_sport" to " Football ")
        fragment.viewModel = vm
        // initData builds the request key from the arguments alone, joined with colons.
        fragment.initData()
        assertEquals("12:0:abc:football", vm.scheduleRequestKey)
    }
}
