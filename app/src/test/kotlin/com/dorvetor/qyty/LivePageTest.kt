/*
 * Drives the live tab of MainActivity end to end under Robolectric against canned HTTP answers. It
 * checks the mode pager, the anchor grid with its banner and reservation header, paging, the empty
 * state, reservation booking and the live list's order and refresh. serve installs default answers
 * before each test, and a test changes one by calling answer again before start, which builds the
 * activity that sends the requests. Fragments are found by tag: the live page by
 * MainActivity.pageTag(0), and its pager pages by ViewPager2's "f" plus position. Loading happens
 * off the test thread, so checks wait through waitFor until views or models reach the expected
 * state.
 */
package com.dorvetor.qyty

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.live.AnchorLiveCategoryFragment
import com.dorvetor.qyty.ui.live.LiveListFragment
import com.dorvetor.qyty.ui.live.LivePageFragment
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LivePageTest : AppTest() {
    /**
     * Set only by start; reading it earlier throws, since it is lateinit.
     */
    private lateinit var activity: MainActivity

    /**
     * One live card as JSON, with anchorUid set to ten times the id, e.g. card(7, ...) gives
     * anchorUid 70. league defaults to empty, and live defaults to true.
     */
    private fun card(id: Int, title: String, viewers: Int, league: String = "", live: Boolean = true) =
        """{"id":$id,"anchorUid":${id * 10},"title":"$title","islive":$live,"viewers":$viewers,"competitionName":"$league"}"""

    @Before
    fun serve() {
        // Class 11 (football) comes first, which makes it the football page's first category id.
        answer("/api/live/class", """{"code":0,"data":[{"id":11,"name":"F","sport":"football"},{"id":12,"name":"B","sport":"basketball"}]}""")
        answer("/api/live/banner", """{"code":0,"data":[{"id":1,"type":"custom","title":"A"},{"id":2,"type":"custom","title":"B"}]}""")
        // One football reservation with matchId 501; the reservation tests check MatchFollowStore
        // for FOOTBALL and "501".
        answer("/api/live/reservation/list", """{"code":0,"data":[{"matchId":501,"competitionName":"Premier League","homeTeamName":"Reds","awayTeamName":"Blues","sport":"football"}]}""")
        answer("/api/live/anchor/list", """{"code":0,"data":[${card(7, "Reds v Blues", 1200)},${card(8, "Hawks v Bulls", 800, "NBA")}]}""")
    }

    private fun start() {
        // setup() runs the activity through resume, so the live page is added and starts its
        // requests.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * A getter, so each use looks the fragment up again in the current fragment manager.
     */
    private val livePage get() = activity.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(0)) as LivePageFragment
    private fun page(position: Int) = livePage.childFragmentManager.findFragmentByTag("f$position")
    /**
     * Models that are still null count as an empty list while loading.
     */
    private fun models(rv: RecyclerView) = (rv.adapter as BindingAdapter).models.orEmpty()
    /**
     * The cast fails if the page at that position is not an AnchorLiveCategoryFragment.
     */
    private fun anchorGrid(position: Int) = (page(position) as AnchorLiveCategoryFragment).binding.recyclerView

    @Test
    fun livePageHostsTheModesWithSwipingOff() {
        start()
        val pager = livePage.binding.vpLiveMode
        assertEquals(5, pager.adapter!!.itemCount)
        // Swiping is off, so only clicks or code change the mode page.
        assertFalse(pager.isUserInputEnabled)
        assertTrue(page(0) is AnchorLiveCategoryFragment)
    }

    @Test
    fun mainTabsSwitchPages() {
        start()
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.mainTabs)
        assertEquals(4, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        // Another main tab hides the live page instead of removing it, so the lookup by tag still
        // finds it.
        assertTrue(livePage.isHidden)
        tabs.getTabAt(0)!!.select()
        assertFalse(livePage.isHidden)
    }

    @Test
    fun anchorCategoryShowsCardsBannersAndReservations() {
        start()
        // Waits for both the page and its two models, since the first check would fail while the
        // fragment is still being added.
        waitFor("live cards") { page(0) != null && models(anchorGrid(0)).size == 2 }
        assertEquals(listOf(7, 8), models(anchorGrid(0)).map { (it as LiveItem).id })
        val header = anchorGrid(0)
        // The reservation list, banner pager and empty view sit in the grid's header, so they are
        // found through the grid.
        waitFor("reservations") { (header.findViewById<RecyclerView>(R.id.reservationList)?.adapter?.itemCount ?: 0) == 1 }
        // Two banners are served, yet the banner adapter reports Int.MAX_VALUE items.
        assertEquals(Int.MAX_VALUE, header.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.bannerPager).adapter!!.itemCount)
        assertEquals(View.GONE, header.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun categoryTabSwitchesToTheFootballList() {
        start()
        waitFor("header") { page(0) != null && anchorGrid(0).findViewById<View>(R.id.tvQkkLiveTabFootball) != null }
        // Tapping the football label moves the mode pager to page 1, where the first category is
        // class 11.
        anchorGrid(0).findViewById<View>(R.id.tvQkkLiveTabFootball).performClick()
        assertEquals(1, livePage.binding.vpLiveMode.currentItem)
        waitFor("football list") { page(1) != null && models(anchorGrid(1)).size == 2 }
        assertEquals(11, (page(1) as AnchorLiveCategoryFragment).firstTabCategoryId)
    }

    /** Taps the reservation row's reserve button; gives the button of the row shown now. */
    private fun tapReserve(): () -> TextView {
        start()
        // Both lambdas look the views up again on each call, so they follow whichever row view is
        // bound after a reload.
        val reservations = { anchorGrid(0).findViewById<RecyclerView>(R.id.reservationList) }
        waitFor("reservation row") { page(0) != null && (reservations()?.childCount ?: 0) == 1 }
        val button = { reservations().getChildAt(0).findViewById<TextView>(R.id.reserveAction) }
        assertEquals(activity.getString(R.string.item_live_reservation_text_1), button().text)
        button().performClick()
        return button
    }

    @Test
    fun aReservationStaysAfterRefresh() {
        // Booking succeeds with a null data field; this is set before tapReserve starts the
        // activity.
        answer("/api/live/reservation/book", """{"code":0,"data":null}""")
        val button = tapReserve()
        assertTrue(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))
        (page(0) as AnchorLiveCategoryFragment).viewModel.loadReservations(true)
        // The reserved text must hold after a forced reservation reload rebinds the row.
        waitFor("rebound row") { anchorGrid(0).findViewById<RecyclerView>(R.id.reservationList).childCount == 1 && button().text == activity.getString(R.string.item_my_reservation_text_1) }
    }

    @Test
    fun aFailedBookingPutsTheReserveButtonBackAndSaysSo() {
        // Booking fails with HTTP status 500 and code 500.
        answer("/api/live/reservation/book", """{"code":500}""", status = 500)
        val button = tapReserve()
        waitFor("failure") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.live_reservation_failed) }
        // After the failure the button is back to the reserve text and the store has no
        // reservation.
        assertEquals(activity.getString(R.string.item_live_reservation_text_1), button().text)
        assertFalse(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))

        // A card already reserved, tapped again, keeps its reservation when the booking fails.
        MatchFollowStore.addReservation(MatchSport.FOOTBALL, "501")
        (page(0) as AnchorLiveCategoryFragment).viewModel.loadReservations(true)
        // The store is seeded and the list reloaded, so the row shows the reserved text before the
        // second tap.
        waitFor("reserved row") { button().text == activity.getString(R.string.item_my_reservation_text_1) }
        Thread.sleep(600) // clicks within 500 ms of the last one are dropped
        // The toast count is taken before the tap, since the new failure toast has the same text
        // as the earlier one.
        val toasts = ShadowToast.shownToastCount()
        button().performClick()
        waitFor("second failure") { ShadowToast.shownToastCount() > toasts }
        assertEquals(activity.getString(R.string.item_my_reservation_text_1), button().text)
        assertTrue(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))
    }

    @Test
    fun anEmptyListShowsTheEmptyState() {
        answer("/api/live/anchor/list", """{"code":0,"data":[]}""")
        start()
        waitFor("empty state") { page(0) != null && anchorGrid(0).findViewById<View>(R.id.emptyView)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.live_list_empty), anchorGrid(0).findViewById<TextView>(R.id.emptyText).text)
    }

    @Test
    fun scrollingPastAFullPageAddsTheNextPage() {
        // Ten cards make up the first page, which is what lets load-more ask for a second page.
        answer("/api/live/anchor/list", """{"code":0,"data":[${(1..10).joinToString(",") { card(it, "Match $it", it) }}]}""")
        start()
        waitFor("first page") { page(0) != null && models(anchorGrid(0)).size == 10 }
        // The same path now answers with card 21 alone, so the next page adds one model for 11 in
        // all.
        answer("/api/live/anchor/list", """{"code":0,"data":[${card(21, "Late game", 5)}]}""")
        (page(0) as AnchorLiveCategoryFragment).binding.refreshLayout.autoLoadMore()
        waitFor("second page") { models(anchorGrid(0)).size == 11 }
        assertEquals(21, (models(anchorGrid(0)).last() as LiveItem).id)
    }

    @Test
    fun liveListShowsItemsInWeightOrderAndRefreshReloads() {
        // Cards 7 (live, 1200 viewers), 9 (replay, 5000 viewers) and 8 twice (NBA, 800 viewers).
        answer("/api/live", """{"code":0,"data":{"list":[${card(7, "Reds v Blues", 1200)},${card(9, "Replay", 5000, live = false)},${card(8, "Hawks v Bulls", 800, "NBA")},${card(8, "Hawks v Bulls", 800, "NBA")}]}}""")
        start()
        // Jumps straight to page 4 with no smooth scroll.
        livePage.binding.vpLiveMode.setCurrentItem(4, false)
        val list = { (page(4) as LiveListFragment).binding.recyclerView }
        waitFor("live list") { page(4) != null && models(list()).isNotEmpty() }
        // The duplicate card 8 appears once. Card 8 leads, and the replay 9 comes last despite
        // having the most viewers.
        assertEquals(listOf(8, 7, 9), models(list()).map { (it as LiveItem).id })

        answer("/api/live", """{"code":0,"data":{"list":[${card(9, "Replay", 5000)}]}}""")
        (page(4) as LiveListFragment).binding.refreshLayout.autoRefresh()
        // Refresh replaces the whole list with the new answer's single card 9.
        waitFor("reloaded list") { models(list()).map { (it as LiveItem).id } == listOf(9) }
    }

    @Test
    fun sortWeightCardKeyAndPageKeyFollowTheirRules() {
        val fragment = LiveListFragment()
        // the comment's example: live, "nba", 1,000 viewers, 200 followers, followed
        val nba = LiveItem(title = "NBA final", islive = true, viewers = 1000, displayFollowersCount = 200, isFollow = true)
        // The expected weight is the value given by the example comment above.
        assertEquals(11_201_502_000L, LiveListFragment.computeSortWeight(fragment, nba))
        // Negative viewers and followers give a weight of 0.
        assertEquals(0L, LiveListFragment.computeSortWeight(fragment, LiveItem(viewers = -5, displayFollowersCount = -1)))
        // The card key prefers id, then a room that is not blank, then anchorUid, then title.
        assertEquals("id:5", LiveListFragment.buildCardKey(LiveItem(id = 5, chatroomId = "r")))
        assertEquals("room:r", LiveListFragment.buildCardKey(LiveItem(chatroomId = "r", anchorUid = 3)))
        // A room of only a space counts as blank, so the key falls through to uid:3.
        assertEquals("uid:3", LiveListFragment.buildCardKey(LiveItem(chatroomId = " ", anchorUid = 3, title = "t")))
        assertEquals("title:t", LiveListFragment.buildCardKey(LiveItem(title = "t")))

        // With no arguments the key is live_home; a class id of 5 gives live_class_5.
        assertEquals("live_home", fragment.pageKey)
        assertEquals("live_class_5", LiveListFragment().apply { arguments = bundleOf("arg_live_class_id" to 5) }.pageKey)
        // The home-tab flag gives an empty key even when a class id is also set.
        assertEquals("", LiveListFragment().apply { arguments = bundleOf("arg_is_home_tab" to true, "arg_live_class_id" to 5) }.pageKey)
    }
}
