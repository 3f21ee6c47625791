/*
 * Robolectric tests that drive the match, database and live-room screens from canned JSON to what
 * the user sees. Each test hands JSON bodies to answer keyed by request path, then builds an
 * activity or hosts a fragment, and waits with waitFor until the data shows. Assertions read
 * either the BindingAdapter models, which need no layout, or child views after an explicit measure
 * and layout. Helpers build MainActivity on its second tab, host a page in DatabaseCenterActivity,
 * and chain a hot-match tap into a LiveDetailActivity. Tests whose answers must reach the screen
 * first clear the static caches on LeagueDataViewModel or HotMatchRepository.
 */
package com.dorvetor.qyty

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.HotLeagueItem
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.PlayerRankItem
import com.dorvetor.qyty.data.TeamRankItem
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.WorldCupWebActivity
import com.dorvetor.qyty.ui.database.DatabaseCenterActivity
import com.dorvetor.qyty.ui.database.DatabasePageFragment
import com.dorvetor.qyty.ui.database.LeagueContentFragment
import com.dorvetor.qyty.ui.database.StandingRow
import com.dorvetor.qyty.ui.database.StandingSeparator
import com.dorvetor.qyty.ui.database.StandingsFragment
import com.dorvetor.qyty.ui.database.TeamMatchesFragment
import com.dorvetor.qyty.ui.database.TeamRankingFragment
import com.dorvetor.qyty.ui.event.BasketballMatchFragment
import com.dorvetor.qyty.ui.event.BasketballSceneFragment
import com.dorvetor.qyty.ui.event.MatchListFragment
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.qyty.ui.event.view.KeyEventTimelineView
import com.drake.brv.BindingAdapter
import com.google.android.material.tabs.TabLayout
import com.hy.stvideo.R
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.DetailRepository
import unnamed.HotMatchRepository
import unnamed.LeagueDataViewModel

/**
 * answer and waitFor are not defined in this class and come from AppTest. Every test builds its
 * own activities or repository, so no view state carries from one test to the next.
 */
@RunWith(RobolectricTestRunner::class)
class MatchDataTest : AppTest() {
    /**
     * Reads the data list behind the BRV BindingAdapter instead of laid-out views, so it works
     * before any measure or layout. A null models list becomes empty, so size checks inside
     * waitFor do not throw. The cast fails if the adapter is missing or of another type.
     */
    private fun models(rv: RecyclerView) = (rv.adapter as BindingAdapter).models.orEmpty()

    /**
     * setup runs the activity from create through resume before the tab is selected. Index 1 is
     * the matches tab that several tests start from; a missing tab fails the !! at once.
     */
    private fun matchesTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.mainTabs).getTabAt(1)!!.select()
        return activity
    }

    /**
     * commitNow runs the replace synchronously, so the page's view exists when this returns and
     * callers can call requireView straight away.
     */
    private fun database(page: Fragment): DatabaseCenterActivity {
        val activity = Robolectric.buildActivity(DatabaseCenterActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.databaseContainer, page).commitNow()
        return activity
    }

    @Test
    fun basketballLiveSceneShowsTheDaysUnfinishedBasketballMatchesAndNarrowsBySearch() {
        // Only ids 1 and 2 should reach the scene list: id 4 is basketball with a different
        // status, and id 3 is football. The list order 1, 2 matches the order of the answer.
        answer("/sport/v5/hot/match/list", """{"code":0,"data":{"list":[
            {"matchId":"1","sport":"basketball","status":"第一节","competitionName":"NBA","homeTeamName":"Lakers","awayTeamName":"Celtics"},
            {"matchId":"2","sport":"basketball","status":"第二节","competitionName":"NBA","homeTeamName":"Bulls","awayTeamName":"Heat"},
            {"matchId":"4","sport":"basketball","status":"完场","competitionName":"NBA","homeTeamName":"Nets","awayTeamName":"Suns"},
            {"matchId":"3","sport":"football","competitionName":"EPL","homeTeamName":"Reds","awayTeamName":"Blues"}]}}""")
        val activity = matchesTab()
        activity.findViewById<View>(R.id.tvBasketballEntry).performClick()
        // The click posts a fragment transaction; idling the main looper runs it before the
        // fragment list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<BasketballMatchFragment>().single()
        // These are lambdas, not values, so the child fragment and its RecyclerView are looked up
        // again on each call; they may not exist yet when the wait starts.
        val scene = { page.childFragmentManager.fragments.filterIsInstance<BasketballSceneFragment>().first() }
        val list = { scene().requireView().findViewById<RecyclerView>(R.id.rvSceneMatches) }
        // The first clause guards scene(), whose first() would throw while the child fragment
        // manager is still empty.
        waitFor("basketball rows") { page.childFragmentManager.fragments.isNotEmpty() && models(list()).size == 2 }
        assertEquals(listOf("1", "2"), models(list()).map { (it as MatchItem).matchId })
        // The lower-case query still matches the team named Bulls, so the filter ignores case, and
        // the list narrows to match 2 alone.
        page.applySearch("bulls")
        assertEquals(listOf("2"), models(list()).map { (it as MatchItem).matchId })
    }

    @Test
    fun matchesTabOpensTheDatabaseCentre() {
        val activity = matchesTab()
        activity.findViewById<View>(R.id.tvDatabaseEntry).performClick()
        // The entry starts an activity instead of swapping a fragment, so the check reads the next
        // intent recorded by the activity's shadow.
        assertEquals(DatabaseCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLeagueOpensItsDataAndTheWorldCupItsPage() {
        val activity = Robolectric.buildActivity(DatabaseCenterActivity::class.java).setup().get()
        // After setup the container already holds a DatabasePageFragment, which is the page
        // openLeague is called on.
        val page = activity.supportFragmentManager.findFragmentById(R.id.databaseContainer) as DatabasePageFragment
        // The World Cup item leaves this activity through an intent. That intent is then passed to
        // a second activity build, so the web page loads as it would after a real tap.
        page.openLeague(HotLeagueItem("World Cup", 1, "football"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WorldCupWebActivity::class.java.name, started.component!!.className)
        val worldCup = Robolectric.buildActivity(WorldCupWebActivity::class.java, started).setup().get()
        val url = shadowOf(worldCup.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // Stripping the asset prefix gives the asset name. assets.open would throw if the URL
        // pointed anywhere other than a bundled asset, and the text must contain
        // WorldCup.queryTeam.
        assertTrue(worldCup.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("WorldCup.queryTeam"))
        page.openLeague(HotLeagueItem("EPL", 82, "football"))
        // An ordinary league is shown in place. executePendingTransactions flushes the replace so
        // that findFragmentById sees the LeagueContentFragment.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.databaseContainer) is LeagueContentFragment)
    }

    @Test
    fun leagueListFallsBackToTheHotLeagues() {
        val activity = Robolectric.buildActivity(DatabaseCenterActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.databaseContainer) as DatabasePageFragment
        // No league answer is registered, so the list is expected to equal hotLeagueList().
        // Waiting for any non-null value is enough, because the next line compares the whole list.
        waitFor("hot leagues") { page.vm.loadingState.value != null }
        assertEquals(LeagueDataViewModel.hotLeagueList(), page.vm.loadingState.value)
    }

    @Test
    fun standingsListByGroupThenPositionWithGroupsApart() {
        // The cache is cleared first so that entries put there by another test cannot change the
        // rows asserted here.
        LeagueDataViewModel.teamInfoCache.clear()
        // Rows arrive as B1, A1, B2, A2. Sorted by group, then position, with a separator between
        // groups, they become A, B, separator, C, D.
        answer("/api/data/football/standings", """{"code":0,"data":{"results":{"total":[{"group":"B","position":1,"team_name":"C"},
            {"group":"A","position":1,"team_name":"A"},{"group":"B","position":2,"team_name":"D"},{"group":"A","position":2,"team_name":"B"}]}}}""")
        val standings = StandingsFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7) }
        database(standings)
        val rv = standings.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("standings") { models(rv).isNotEmpty() }
        // The safe cast turns the separator into null, so the null in the expected list marks
        // index 2.
        assertEquals(listOf("A", "B", null, "C", "D"), models(rv).map { (it as? StandingRow)?.team })
        assertTrue(models(rv)[2] is StandingSeparator)
        // A 1080 by 1920 layout makes the adapter create rows. The view type at index 2 is then
        // the separator's layout id, so the separator gets its own row layout.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(R.layout.item_standing_separator, rv.adapter!!.getItemViewType(2))
    }

    @Test
    fun rankingWithoutACompetitionIsEmptyAndWithOneLoadsTheCategoryTeamOrPlayer() {
        val ranking = TeamRankingFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7) }
        database(ranking)
        val empty = ranking.requireView().findViewById<TextView>(R.id.tvEmpty)
        // No competition answer exists yet, so this first fragment must end on the empty text
        // instead of rows.
        waitFor("empty ranking") { empty.visibility == View.VISIBLE }

        answer("/api/data/football/competition", """{"code":0,"data":{"id":82}}""")
        // The competition and ranking answers are set before the second fragment is built. Blues
        // has no avg_value and must still yield a row. Ranks 1 and 2 follow the order of the data
        // array.
        answer("/api/data/football/team_ranking", """{"code":0,"data":[{"team_name":"Reds","value":30,"avg_value":"2.1"},{"team_name":"Blues","value":20}]}""")
        val loaded = TeamRankingFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7) }
        database(loaded)
        val rv = loaded.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("ranking rows") { models(rv).size == 2 }
        assertEquals(listOf(1, 2), models(rv).map { (it as TeamRankItem).rank })
        val tabs = loaded.requireView().findViewById<RecyclerView>(R.id.rvCategory)
        // Creates a fresh ViewHolder for a category and binds it outside the RecyclerView's own
        // layout, then reads the indicator. This checks the selection state without laying out the
        // tab strip.
        fun indicator(position: Int) = (tabs.adapter as BindingAdapter).let { a ->
            a.createViewHolder(tabs, a.getItemViewType(position)).also { a.bindViewHolder(it, position) }.itemView.findViewById<View>(R.id.vIndicator).visibility
        }
        // Only the first category starts selected: its indicator is visible and the second one's
        // is gone.
        assertEquals(View.VISIBLE to View.GONE, indicator(0) to indicator(1))
        // An exact 1080 width and an unspecified height give the strip its real size, so
        // childCount counts the tabs that fit on screen.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); tabs.layout(0, 0, 1080, tabs.measuredHeight)
        assertEquals(4, tabs.childCount) // every category tab in view
        answer("/api/data/football/player_ranking", """{"code":0,"data":[{"player_name":"Salah","value":"18"}]}""")
        // Choosing the last category sends the request to player_ranking, whose answer is set just
        // before. The string value 18 must come back as text beside the player's name once the
        // list is laid out.
        loaded.selectCategory(loaded.categories.last())
        waitFor("player rows") { models(rv).singleOrNull() is PlayerRankItem }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals("Salah 18", listOf(R.id.tvPlayerName, R.id.tvValue).joinToString(" ") { rv.getChildAt(0).findViewById<TextView>(it).text })
    }

    @Test
    fun basketballDetailKeepsTheLastDetailOnAnUnreadableAnswer() {
        // The repository is used without any view. load returns a job, and the second load's
        // completion shows that the unreadable answer has been handled.
        val repo = DetailRepository()
        // Scores mix numbers and numeric strings: home 20+25=45, away "18"+30=48, so parsing must
        // accept both. offensive_rebounds given as the string "3" must become the Int 3.
        answer("/sport/v5/basketball/match/live", """{"code":0,"data":{"id":"9","home_name":"Lakers","home_scores":[20,25],"away_scores":["18",30],
            "players":[{"name":"A","starter":true,"offensive_rebounds":"3"}]}}""")
        repo.load("9")
        waitFor("detail") { repo.liveDetail.value != null }
        val detail = repo.liveDetail.value!!
        assertEquals(45 to 48, detail.homeTotal to detail.awayTotal)
        assertEquals(3, detail.players.single().offensiveRebounds)
        // The non-JSON body must not replace liveDetail, so after the job completes the value
        // still equals the detail read before.
        answer("/sport/v5/basketball/match/live", "not json")
        val job = repo.load("9")
        waitFor("second load") { job.isCompleted }
        assertEquals(detail, repo.liveDetail.value)
        // A body with only home_name lacks what parseLiveDetail requires, and it returns null.
        assertEquals(null, repo.parseLiveDetail(Json.parseToJsonElement("""{"home_name":"x"}""")))
    }

    /** Taps the first row of the matches tab's hot scene and builds the live room it starts. */
    private fun openMatchRoom(): LiveDetailActivity {
        val main = matchesTab()
        val page = main.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(1)) as MatchListFragment
        // The hot-scene child fragment is found by tag f1 and may not exist yet, or may have no
        // view yet. That is why the lookup is a nullable chain re-run inside waitFor.
        val rows = { page.childFragmentManager.findFragmentByTag("f1")?.view?.findViewById<RecyclerView>(R.id.rvHotMatches) }
        waitFor("hot rows") { rows()?.childCount == 1 }
        rows()!!.getChildAt(0).performClick()
        val started = shadowOf(main).nextStartedActivity
        // anchorLiveId 7 from the hot-match answer must arrive as EXTRA_LIVE_ID. The default of 0
        // makes a missing extra fail this check.
        assertEquals(7, started.getIntExtra(LiveDetailActivity.EXTRA_LIVE_ID, 0))
        // The started intent is replayed into a real build, so the room reads its extras just as
        // it would after a real tap.
        return Robolectric.buildActivity(LiveDetailActivity::class.java, started).setup().get()
    }

    private fun hotMatch(sport: String) {
        // Clears the cache and answers the hot list with a single match, id 9, of the given sport
        // with anchorLiveId 7. openMatchRoom waits for exactly that one row.
        HotMatchRepository.cache.clear()
        answer("/sport/v5/hot/match/list", """{"code":0,"data":{"list":[
        {"matchId":"9","sport":"$sport","competitionName":"L","status":"上半场","homeTeamName":"Reds","awayTeamName":"Blues","anchorLiveId":7}]}}""")
    }

    @Test
    fun aFootballRowOpensItsRoomWithEventsHomeLeftAwayRightLineupsAndAnchors() {
        hotMatch("football")
        answer("/api/live/view", """{"code":0,"data":{"id":7,"anchorUid":70,"anchor":"Leo","title":"Reds v Blues","islive":true}}""")
        // The first event belongs to team 1 at minute 23. The second belongs to team 2 at minute
        // 45 with over_time 2, which must read 45+2'.
        answer("/sport/v5/football/match/live", """{"code":0,"data":{"events":[{"occur_time":23,"team":1,"content":"Goal"},
            {"occur_time":45,"over_time":2,"team":2,"content":"Card"}],"lineups":[{"name":"Keeper","team":1},{"name":"Striker","team":2}]}}""")
        // Room 7 is the one being opened. Room 8 has a blank anchor name and a title, and room 9
        // lacks islive. Only 7 and 8 must be listed, with 8 labelled by its title because its
        // anchor is blank.
        answer("/api/live", """{"code":0,"data":{"list":[{"id":7,"anchorUid":70,"anchor":"Leo","islive":true},
            {"id":8,"anchorUid":80,"anchor":" ","title":"Derby talk","islive":true},{"id":9,"anchorUid":90,"anchor":"Off"}]}}""")
        val room = openMatchRoom()
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.tvTabSituation).visibility)
        room.findViewById<View>(R.id.tvTabSituation).performClick()
        val events = { room.findViewById<RecyclerView>(R.id.rvEvents) }
        waitFor("events") { events()?.childCount == 2 }
        fun shown(row: Int, id: Int) = events().getChildAt(row).findViewById<View>(id).visibility == View.VISIBLE
        // Row 0 (team 1) shows only the home card and row 1 (team 2) only the away card, so each
        // event sits on its team's side.
        assertEquals(listOf(true, false, false, true), listOf(shown(0, R.id.layoutHomeCard), shown(0, R.id.layoutAwayCard), shown(1, R.id.layoutHomeCard), shown(1, R.id.layoutAwayCard)))
        assertEquals("45+2'", events().getChildAt(1).findViewById<KeyEventTimelineView>(R.id.timelineView).minuteText)
        room.findViewById<View>(R.id.tvTabLineup).performClick()
        waitFor("lineups") { room.findViewById<RecyclerView>(R.id.rvAwayLineup)?.childCount == 1 }
        assertEquals("Keeper", room.findViewById<RecyclerView>(R.id.rvHomeLineup).getChildAt(0).findViewById<TextView>(R.id.tvName).text)
        room.findViewById<View>(R.id.tvTabAnchors).performClick()
        val anchors = { room.findViewById<RecyclerView>(R.id.rvAnchors) }
        waitFor("anchors") { anchors()?.childCount == 2 }
        assertEquals(listOf("Leo", "Derby talk"), (0..1).map { anchors().getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
        // Tapping the anchor of the room that is already open shows the match_anchor_current
        // toast.
        anchors().getChildAt(0).performClick()
        assertEquals(room.getString(R.string.match_anchor_current), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBasketballRowOpensItsRoomWithThePlayersStartersAndRebounds() {
        hotMatch("basketball")
        answer("/api/live/view", """{"code":0,"data":{"id":7,"anchorUid":70,"title":"Lakers v Celtics","islive":true}}""")
        // starter is true for one player and 0 for the other, so a boolean and a number must both
        // parse. Reaves has no offensive_rebounds and must show 0.
        answer("/sport/v5/basketball/match/live", """{"code":0,"data":{"id":"9","players":[{"name":"James","starter":true,"offensive_rebounds":2},{"name":"Reaves","starter":0}]}}""")
        val room = openMatchRoom()
        // The situation tab is hidden for basketball, whereas the football room shows it.
        assertEquals(View.GONE, room.findViewById<View>(R.id.tvTabSituation).visibility)
        room.findViewById<View>(R.id.tvTabLineup).performClick()
        val players = { room.findViewById<RecyclerView>(R.id.rvPlayers) }
        waitFor("players") { players()?.childCount == 2 }
        fun row(i: Int) = listOf(R.id.tvName, R.id.tvStarter, R.id.tvRebounds).map { players().getChildAt(i).findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("James", "Starter", "2"), row(0))
        assertEquals(listOf("Reaves", "Bench", "0"), row(1))
    }

    @Test
    fun squadsTabListsEachTeamsCoachAndPlayersByPositionWithShirtDashAndMarketValue() {
        LeagueDataViewModel.footballDataCache.clear()
        answer("/api/data/football/seasons", """{"code":0,"data":[{"id":7,"name":"2026"}]}""")
        // The coach name is blank and must show as a dash, and Keeper's shirt number 0 also shows
        // as a dash. The players arrive as forward then keeper, yet the six rows are team, coach,
        // the Goalkeepers header, Keeper, the Forwards header, then Striker.
        answer("/api/data/football/teams", """{"code":0,"data":[{"name":"Reds","coach_name":" ","players":[
            {"name":"Striker","position":4,"shirt_number":9,"market_value":"6500","market_value_currency":"USD"},
            {"name":"Keeper","position":1,"shirt_number":0,"market_value":"3,500,000","market_value_currency":"EUR"}]}]}""")
        val league = LeagueContentFragment().apply { arguments = bundleOf("league_id" to 82, "sport" to "football", "name" to "EPL") }
        // executePendingTransactions makes sure the league page's own child transactions have run
        // before its tab is clicked.
        database(league).supportFragmentManager.executePendingTransactions()
        league.requireView().findViewById<View>(R.id.tvTabSquads).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val rv = league.childFragmentManager.findFragmentById(R.id.leagueContent)!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("squads") { models(rv).size == 6 }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        fun text(row: Int, id: Int) = rv.getChildAt(row).findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Reds", "-", "Goalkeepers", "Forwards"), listOf(text(0, R.id.tvTitle), text(1, R.id.tvName), text(2, R.id.tvPosition), text(4, R.id.tvPosition)))
        // The comma-grouped EUR value and the plain USD value must both be reformatted into the
        // exact text expected here.
        assertEquals(listOf("-", "350万欧"), listOf(text(3, R.id.tvShirtNumber), text(3, R.id.tvMarketValue)))
        assertEquals(listOf("9", "6500万美元"), listOf(text(5, R.id.tvShirtNumber), text(5, R.id.tvMarketValue)))
    }

    @Test
    fun teamScheduleShowsVsUntilThereIsAScore() {
        LeagueDataViewModel.basketballMatchesCache.clear()
        // Match 1 has no score and match 2 has 2-1; the score view must show VS for the first and
        // the score for the second.
        answer("/api/data/football/matches", """{"code":0,"data":[{"id":"1","home_team_name":"A","away_team_name":"B"},
            {"id":"2","home_team_name":"C","away_team_name":"D","score":"2-1"}]}""")
        val page = TeamMatchesFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7, "sport" to "football") }
        database(page)
        val rv = page.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("schedule") { models(rv).size == 2 }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(listOf("VS", "2-1"), (0..1).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvMatchScore).text.toString() })
    }

    @Test
    fun aBasketballLeaguesStandingsComeFromTheBasketballTable() {
        LeagueDataViewModel.basketballDataCache.clear()
        // With sport basketball the standings come from the basketball path. Rows have no group,
        // so the single row appears without any separator.
        answer("/api/data/basketball/standings", """{"code":0,"data":{"results":{"total":[{"position":1,"team_name":"Celtics"}]}}}""")
        val standings = StandingsFragment().apply { arguments = bundleOf("league_id" to 1, "season" to 7, "sport" to "basketball") }
        database(standings)
        val rv = standings.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("standings") { models(rv).isNotEmpty() }
        assertEquals(listOf("Celtics"), models(rv).map { (it as StandingRow).team })
    }
}
