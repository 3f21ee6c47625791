/*
 * Checks the main screen's tabs. These are the match list's hot, live, dated and followed scenes,
 * match search, the message page with its site notices, and the mine page, plus the plain helpers
 * behind them. serve() empties the static HotMatchRepository and MatchRegistry caches, then stubs
 * the hot list with three matches, the last repeating match 2. Page tests open MainActivity,
 * select a tab and find it by MainActivity.pageTag; scenes inside the match list are pager pages
 * tagged f plus their position. Load waits use LOAD_MS.
 */
package com.dorvetor.qyty

import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.ImMessageSummary
import com.dorvetor.qyty.data.LeagueTab
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.data.MessageUnreadChangedEvent
import com.dorvetor.qyty.data.normalizeLeagueTabs
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.event.FootballSceneFragment
import com.dorvetor.qyty.ui.event.HotMatchFragment
import com.dorvetor.qyty.ui.event.MatchListFragment
import com.dorvetor.qyty.ui.message.MessagePageFragment
import com.dorvetor.qyty.ui.mine.MinePageFragment
import com.dorvetor.tybase.event.FlowEvent
import com.dorvetor.tybase.event.SiteNoticeEvent
import com.drake.brv.BindingAdapter
import com.google.android.material.tabs.TabLayout
import com.hy.stvideo.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FlowTracker
import unnamed.HotMatchListLoadCoroutine
import unnamed.HotMatchRepository
import unnamed.MatchKey
import unnamed.MatchRegistry
import unnamed.SwitchLambda

@RunWith(RobolectricTestRunner::class)
class MainPagesTest : AppTest() {
    /**
     * Set by openTab, so it is only valid in tests that call it.
     */
    private lateinit var activity: MainActivity

    /**
     * One match JSON with status 未开赛 and away team B; tests replace the status to make a match
     * live.
     */
    private fun match(id: String, league: String, time: Long, home: String, sport: String = "football") =
        """{"matchId":"$id","sport":"$sport","competitionName":"$league","matchTime":$time,"status":"未开赛","homeTeamName":"$home","awayTeamName":"B"}"""

    /**
     * The default tabs arrive with sort 2 before sort 1, so the page must reorder them.
     */
    private fun hotList(vararg matches: String, tabs: String = """{"label":"英超","sort":2},{"label":"西甲","sort":1}""") =
        """{"code":0,"data":{"competitions":[$tabs],"list":[${matches.joinToString(",")}]}}"""

    @Before
    fun serve() {
        // Both caches are static and outlive a test, so they are cleared here to keep one test's
        // matches out of the next.
        HotMatchRepository.cache.clear()
        MatchRegistry.cache.clear()
        // Match 2 appears twice, and the two-row checks below show the duplicate is dropped.
        answer("/sport/v5/hot/match/list", hotList(match("1", "英超", 300, "Arsenal"), match("2", "西甲", 200, "Real Madrid"), match("2", "西甲", 200, "Real Madrid")))
    }

    private fun openTab(position: Int): Fragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.mainTabs).getTabAt(position)!!.select()
        return activity.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(position))!!
    }

    private fun scene(page: MatchListFragment, position: Int): Fragment? = page.childFragmentManager.findFragmentByTag("f$position")
    private fun rows(rv: RecyclerView) = (rv.adapter as BindingAdapter).models.orEmpty()
    private fun ids(rv: RecyclerView) = rows(rv).map { (it as MatchItem).matchId }
    private fun hot(page: MatchListFragment) = scene(page, 1) as HotMatchFragment
    private fun hotRows(page: MatchListFragment) = hot(page).requireView().findViewById<RecyclerView>(R.id.rvHotMatches)

    @Test
    fun hotSceneShowsSortedLeagueTabsThenRowsAndATabFiltersByItsLabel() {
        val page = openTab(1) as MatchListFragment
        // The match page opens on scene 1, the hot scene.
        assertEquals(1, page.binding.scenePager.currentItem)
        waitFor("hot rows", LOAD_MS) { scene(page, 1)?.view != null && rows(hotRows(page)).isNotEmpty() }
        assertEquals(listOf("1", "2"), ids(hotRows(page)))
        val tabs = hot(page).requireView().findViewById<LinearLayout>(R.id.layoutLeagueTabs)
        waitFor("league tabs", LOAD_MS) { tabs.childCount == 3 }
        // All comes first, then the tabs by ascending sort: 西甲 (1) before 英超 (2).
        assertEquals(listOf("All", "西甲", "英超"), (0 until 3).map { (tabs.getChildAt(it) as TextView).text.toString() })

        tabs.getChildAt(2).performClick()
        waitFor("英超 rows", LOAD_MS) { ids(hotRows(page)) == listOf("1") }
        // The chosen tab's label is kept on the repository as the filter.
        assertEquals("英超", hot(page).repository.competitionLabel)
    }

    @Test
    fun laterMovesTheWindowAndAFailingAnswerShowsNoMatches() {
        val page = openTab(1) as MatchListFragment
        waitFor("hot rows", LOAD_MS) { scene(page, 1)?.view != null && rows(hotRows(page)).size == 2 }
        val repo = hot(page).repository
        assertTrue(repo.canGoPrevious.value!! && repo.canGoNext.value!!)
        // An empty 500 answer makes the next window's load fail.
        answer("/sport/v5/hot/match/list", "{}", status = 500)
        hot(page).requireView().findViewById<View>(R.id.tvNextWindow).performClick()
        // The next window runs from offset 3 to 5; after the failed load it has no rows and
        // tvHotEmpty shows.
        waitFor("window moved", LOAD_MS) { repo.offsetFrom == 3 && rows(hotRows(page)).isEmpty() }
        assertEquals(5, repo.offsetTo)
        assertEquals(View.VISIBLE, hot(page).requireView().findViewById<View>(R.id.tvHotEmpty).visibility)
    }

    @Test
    fun liveSceneShowsTheDaysLiveMatchesBlinking() {
        // Only match 1 gets an in-play status, so it alone is live.
        answer("/sport/v5/hot/match/list", hotList(match("1", "英超", 300, "Arsenal").replace("未开赛", "上半场"), match("2", "西甲", 200, "Real Madrid")))
        val page = openTab(1) as MatchListFragment
        page.binding.liveTab.performClick()
        waitFor("live rows", LOAD_MS) { scene(page, 2)?.view != null && ids(scene(page, 2)!!.requireView().findViewById(R.id.rvSceneMatches)) == listOf("1") }
        val live = scene(page, 2) as FootballSceneFragment
        assertTrue(live.requireView().findViewById<TextView>(R.id.tvDateTitle).text.startsWith("Today"))
        // attached, the live row got its blink (Robolectric ends "infinite" animators early)
        val row = live.requireView().findViewById<RecyclerView>(R.id.rvSceneMatches).getChildAt(0)
        assertTrue(row.getTag(R.id.tag_match_blink_animator) is ValueAnimator)
        // clearBlink removes the animator tag and puts alpha back to 1.
        FootballSceneFragment.clearBlink(row)
        assertEquals(null, row.getTag(R.id.tag_match_blink_animator))
        assertEquals(1f, row.alpha)
    }

    @Test
    fun dayArrowsStepOneDayWithinTheScenesRange() {
        val page = openTab(1) as MatchListFragment
        // Moves the pager to a scene, taps the given day arrows in order and returns the scene's
        // day offset.
        fun stepped(position: Int, vararg arrows: Int): Int {
            page.binding.scenePager.setCurrentItem(position, false)
            waitFor("scene $position", LOAD_MS) { scene(page, position)?.view != null }
            val f = scene(page, position) as FootballSceneFragment
            for (id in arrows) {
                f.requireView().findViewById<View>(id).performClick()
                Thread.sleep(510) // the click guard drops a second tap within 500 ms
            }
            return f.currentOffset
        }
        assertEquals(2, stepped(3, R.id.tvPrevDay, R.id.tvNextDay, R.id.tvNextDay))
        assertEquals(-1, stepped(4, R.id.tvNextDay, R.id.tvPrevDay))
    }

    @Test
    fun liveFilterShowsAnchoredMatchesAndHidesUnstartedFinishedOrCalledOffOnes() {
        // Builds a minimal MatchItem from status, sport and anchor count, and returns the live
        // filter's verdict on it.
        fun shown(status: String, sport: String = "football", anchors: Int = 0) =
            SwitchLambda(26, null)(MatchItem("L", "", status, "A", "B", "-", "", "1", sport = sport, anchorCount = anchors)) as Boolean
        // For football only 上半场 passes; blank, 未开赛, 完场 and 推迟 are hidden.
        assertEquals(listOf(true, false, false, false, false), listOf("上半场", "", "未开赛", "完场", "推迟").map { shown(it) })
        // For basketball 第一节 passes while 完 场, with its inner space, is still hidden; a blank
        // status passes when the match has anchors.
        assertEquals(listOf(true, false, true), listOf(shown("第一节", "basketball"), shown("完 场", "basketball"), shown("", anchors = 2)))
    }

    @Test
    fun followSceneListsTheReservedMatchesCountedInItsBadge() {
        // A reservation made before the page opens is counted in the follow badge as 1.
        MatchFollowStore.addReservation(MatchSport.FOOTBALL, "1")
        val page = openTab(1) as MatchListFragment
        assertEquals(View.VISIBLE, page.binding.followBadge.visibility)
        assertEquals("1", page.binding.followBadge.text)
        page.binding.followTab.performClick()
        waitFor("followed rows", LOAD_MS) { scene(page, 0)?.view != null && ids(scene(page, 0)!!.requireView().findViewById(R.id.rvSceneMatches)) == listOf("1") }
    }

    @Test
    fun searchFillsItsListFromTheLoadedMatchesAndCancelClearsIt() {
        val page = openTab(1) as MatchListFragment
        waitFor("hot rows", LOAD_MS) { scene(page, 1)?.view != null && rows(hotRows(page)).isNotEmpty() }
        // Search matches the loaded rows ignoring case, so real finds Real Madrid; the result list
        // appears after a delay, hence the wait.
        page.binding.searchInput.setText("real")
        assertEquals(View.VISIBLE, page.binding.searchClear.visibility)
        waitFor("search results", LOAD_MS) { page.binding.searchResultList.visibility == View.VISIBLE }
        assertEquals(listOf("2"), ids(page.binding.searchResultList))
        page.binding.searchCancel.performClick()
        assertEquals("", page.binding.searchInput.text.toString())
        assertEquals(View.GONE, page.binding.searchResultList.visibility)
        // Cancel also drops the pending delayed search.
        assertEquals(null, page.searchRunnable)
    }

    @Test
    fun messagePageListsSummariesAndReloadsWhenUnreadChanges() {
        answer("/api/message/conversations", """{"code":0,"data":{"list":[{"targetId":"a","name":"A","lastMessage":"hi","unreadCount":2},{"targetId":"b","name":"B"}]}}""")
        val page = openTab(2) as MessagePageFragment
        val list = page.binding.conversationList
        waitFor("summaries", LOAD_MS) { rows(list).size == 2 }
        assertEquals("A", (rows(list)[0] as ImMessageSummary).name)
        answer("/api/message/conversations", """{"code":0,"data":{"list":[{"targetId":"c","name":"C"}]}}""")
        // Posting the unread event makes the page fetch again, and the new answer holds only c.
        FlowEvent.postNow(MessageUnreadChangedEvent)
        waitFor("reloaded summaries", LOAD_MS) { rows(list).map { (it as ImMessageSummary).targetId } == listOf("c") }
    }

    @Test
    fun messagePageGuidesBannerAndNoticeCount() {
        val nm = activityContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With notifications off, the push banner is shown.
        shadowOf(nm).setNotificationsEnabled(false)
        val page = openTab(2) as MessagePageFragment
        assertEquals(View.VISIBLE, page.binding.loginGuideLayout.visibility)
        assertEquals(View.VISIBLE, page.binding.pushBannerLayout.visibility)
        page.binding.bannerCloseIcon.performClick()
        assertEquals(View.GONE, page.binding.pushBannerLayout.visibility)

        // A notice event adds one row and sets the unread count to 1; opening the notice item
        // hides the count.
        FlowEvent.postNow(SiteNoticeEvent("Maintenance", "Tonight"))
        waitFor("notice", LOAD_MS) { rows(page.binding.noticesList).size == 1 }
        assertEquals("1", page.binding.siteNoticeUnreadText.text)
        page.binding.siteNoticeItem.performClick()
        assertEquals(View.GONE, page.binding.siteNoticeUnreadText.visibility)
    }

    @Test
    fun siteNoticesPolledBeforeTheMessagesPageShowWhenItOpensAndReadOnesStayReadOnARecreate() {
        // e3 has no type. poll counts all three events, yet only the two site_notice events become
        // notices.
        answer("/api/flow/events", """[{"id":"e1","sequence":1,"type":"site_notice","title":"Maintenance"},{"id":"e2","sequence":2,"type":"site_notice","title":"Cup final"},{"id":"e3","sequence":3}]""")
        assertEquals(3, FlowTracker.poll())
        answer("/api/flow/events", "[]")
        // An empty answer returns 0 and adds nothing.
        assertEquals(0, FlowTracker.poll())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<TabLayout>(R.id.mainTabs).getTabAt(2)!!.select()
        val page = { main.get().supportFragmentManager.findFragmentByTag(MainActivity.pageTag(2)) as MessagePageFragment }
        // The notices show in reverse sequence order: Cup final (2) above Maintenance (1).
        assertEquals(listOf("Cup final", "Maintenance"), rows(page().binding.noticesList).map { (it as SiteNoticeEvent).title })
        assertEquals("2", page().binding.siteNoticeUnreadText.text)
        // Opening the notices marks both as read.
        page().binding.siteNoticeItem.performClick()
        answer("/api/flow/events", """[{"id":"e4","sequence":4,"type":"site_notice","title":"Derby"}]""")
        assertEquals(1, FlowTracker.poll())
        // FlowTracker's notices survive the recreate; only e4 arrived after the read, so the
        // unread count is 1.
        main.recreate()
        assertEquals(3, rows(page().binding.noticesList).size)
        assertEquals("1", page().binding.siteNoticeUnreadText.text)
        // FlowTracker state is static, so it is reset by hand for the tests that follow.
        FlowTracker.siteNotices.clear()
        FlowTracker.siteNoticesRead = 0
    }

    @Test
    fun minePageShowsTheLoggedOutProfile() {
        val page = openTab(3) as MinePageFragment
        assertEquals(activity.getString(R.string.mine_logged_out_name), page.binding.nameText.text)
        assertEquals(activity.getString(R.string.mine_logged_out_desc), page.binding.descText.text)
    }

    @Test
    fun leagueTabsAreTrimmedOnceEachAndSortedBySort() {
        val tabs = normalizeLeagueTabs(listOf(LeagueTab(" 英超 ", 5), LeagueTab("", 0), LeagueTab("西甲", 2), LeagueTab("英超", 1), LeagueTab("NBA", 2)))
        // Names are trimmed and the blank tab dropped, and only the first 英超 (sort 5) is kept;
        // sortTabs orders by sort and keeps ties in input order, so 西甲 stays before NBA.
        assertEquals(listOf(LeagueTab("西甲", 2), LeagueTab("NBA", 2), LeagueTab("英超", 5)), HotMatchRepository.sortTabs(tabs))
    }

    @Test
    fun dedupeKeepsTheFirstOfEachIdAndTheRegistryKeysBySportAndId() {
        val a = MatchItem("L", "", "", "A", "B", "-", "", matchId = "7")
        // The second item repeats id 7, the third has a blank id, and the fourth is sport
        // Basketball with id 8.
        val list = listOf(a, a.copy(homeTeam = "A2"), a.copy(matchId = " "), a.copy(matchId = "8", sport = "Basketball"))
        // Dedupe keeps the first item for id 7 and drops the blank id.
        assertEquals(listOf(a, list[3]), HotMatchRepository.dedupeMatches(list))
        HotMatchRepository.resolveMatches(HotMatchRepository(), list)
        // The registry keeps the last item for each key, so A2 replaces a; sport is lowercased in
        // the key, and the blank id is not registered.
        assertEquals(a.copy(homeTeam = "A2"), MatchRegistry.cache[MatchKey("football", "7")])
        assertEquals(list[3], MatchRegistry.cache[MatchKey("basketball", "8")])
        assertEquals(2, MatchRegistry.cache.size)
    }

    @Test
    fun aCachedWindowIsServedUntilAForcedLoad() = runBlocking {
        val repo = HotMatchRepository()
        // Only the first argument changes between these calls, and true forces a fetch for key k.
        HotMatchListLoadCoroutine(false, false, "k", repo, true, false).load()
        assertEquals(listOf("1", "2"), repo.matches.value!!.map { it.matchId })
        answer("/sport/v5/hot/match/list", hotList(match("3", "英超", 100, "Spurs")))
        HotMatchListLoadCoroutine(false, false, "k", repo, true, false).load()
        // Key k is already cached, so the new answer holding match 3 is not fetched.
        assertEquals(listOf("1", "2"), repo.matches.value!!.map { it.matchId })
        HotMatchListLoadCoroutine(true, false, "k", repo, true, false).load()
        assertEquals(listOf("3"), repo.matches.value!!.map { it.matchId })
        answer("/sport/v5/hot/match/list", "{}", status = 500)
        HotMatchListLoadCoroutine(true, false, "k", repo, true, false).load()
        // A failed forced load keeps the last good list instead of clearing it.
        assertEquals(listOf("3"), repo.matches.value!!.map { it.matchId })
        assertFalse(repo.matches.value!!.isEmpty())
    }

    private fun activityContext(): Context = org.robolectric.RuntimeEnvironment.getApplication()

    private companion object {
        /** A first load under a busy machine can take a while. */
        const val LOAD_MS = 30_000L
    }
}
