package com.dorvetor.qyty

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.HotLeagueItem
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.TeamRankItem
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.WorldCupWebActivity
import com.dorvetor.qyty.ui.database.DatabaseCenterActivity
import com.dorvetor.qyty.ui.database.DatabasePageFragment
import com.dorvetor.qyty.ui.database.LeagueContentFragment
import com.dorvetor.qyty.ui.database.StandingRow
import com.dorvetor.qyty.ui.database.StandingSeparator
import com.dorvetor.qyty.ui.database.StandingsFragment
import com.dorvetor.qyty.ui.database.TeamRankingFragment
import com.dorvetor.qyty.ui.event.BasketballMatchFragment
import com.dorvetor.qyty.ui.event.BasketballSceneFragment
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
import unnamed.DetailRepository
import unnamed.LeagueDataViewModel

@RunWith(RobolectricTestRunner::class)
class MatchDataTest : AppTest() {
    private fun models(rv: RecyclerView) = (rv.adapter as BindingAdapter).models.orEmpty()

    private fun matchesTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.mainTabs).getTabAt(1)!!.select()
        return activity
    }

    private fun database(page: Fragment): DatabaseCenterActivity {
        val activity = Robolectric.buildActivity(DatabaseCenterActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.databaseContainer, page).commitNow()
        return activity
    }

    @Test
    fun basketballPageShowsTheDaysBasketballMatchesAndNarrowsBySearch() {
        answer("/sport/v5/hot/match/list", """{"code":0,"data":{"list":[
            {"matchId":"1","sport":"basketball","competitionName":"NBA","homeTeamName":"Lakers","awayTeamName":"Celtics"},
            {"matchId":"2","sport":"basketball","competitionName":"NBA","homeTeamName":"Bulls","awayTeamName":"Heat"},
            {"matchId":"3","sport":"football","competitionName":"EPL","homeTeamName":"Reds","awayTeamName":"Blues"}]}}""")
        val activity = matchesTab()
        activity.findViewById<View>(R.id.tvBasketballEntry).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<BasketballMatchFragment>().single()
        val scene = { page.childFragmentManager.fragments.filterIsInstance<BasketballSceneFragment>().first() }
        val list = { scene().requireView().findViewById<RecyclerView>(R.id.rvSceneMatches) }
        waitFor("basketball rows") { page.childFragmentManager.fragments.isNotEmpty() && models(list()).size == 2 }
        page.applySearch("bulls")
        assertEquals(listOf("2"), models(list()).map { (it as MatchItem).matchId })
    }

    @Test
    fun matchesTabOpensTheDatabaseCentre() {
        val activity = matchesTab()
        activity.findViewById<View>(R.id.tvDatabaseEntry).performClick()
        assertEquals(DatabaseCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLeagueOpensItsDataAndTheWorldCupItsPage() {
        val activity = Robolectric.buildActivity(DatabaseCenterActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.databaseContainer) as DatabasePageFragment
        page.openLeague(HotLeagueItem("World Cup", 1, "football"))
        assertEquals(WorldCupWebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        page.openLeague(HotLeagueItem("EPL", 82, "football"))
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.databaseContainer) is LeagueContentFragment)
    }

    @Test
    fun leagueListFallsBackToTheHotLeagues() {
        val activity = Robolectric.buildActivity(DatabaseCenterActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.databaseContainer) as DatabasePageFragment
        waitFor("hot leagues") { page.vm.loadingState.value != null }
        assertEquals(LeagueDataViewModel.hotLeagueList(), page.vm.loadingState.value)
    }

    @Test
    fun standingsListByPositionWithGroupsApart() {
        LeagueDataViewModel.teamInfoCache.clear()
        answer("/api/data/football/standings", """{"code":0,"data":{"results":{"total":[
            {"group":"B","position":3,"team_name":"C"},{"group":"A","position":1,"team_name":"A"},{"group":"A","position":2,"team_name":"B"}]}}}""")
        val standings = StandingsFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7) }
        database(standings)
        val rv = standings.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("standings") { models(rv).isNotEmpty() }
        assertEquals(listOf("A", "B", null, "C"), models(rv).map { (it as? StandingRow)?.team })
        assertTrue(models(rv)[2] is StandingSeparator)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(R.layout.item_standing_separator, rv.adapter!!.getItemViewType(2))
    }

    @Test
    fun rankingWithoutACompetitionIsEmptyAndWithOneLoadsTheCategory() {
        val ranking = TeamRankingFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7) }
        database(ranking)
        val empty = ranking.requireView().findViewById<TextView>(R.id.tvEmpty)
        waitFor("empty ranking") { empty.visibility == View.VISIBLE }

        answer("/api/data/football/competition", """{"code":0,"data":{"id":82}}""")
        answer("/api/data/football/team_ranking", """{"code":0,"data":[{"team_name":"Reds","value":30,"avg_value":"2.1"},{"team_name":"Blues","value":20}]}""")
        val loaded = TeamRankingFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7) }
        database(loaded)
        val rv = loaded.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("ranking rows") { models(rv).size == 2 }
        assertEquals(listOf(1, 2), models(rv).map { (it as TeamRankItem).rank })
        val tabs = loaded.requireView().findViewById<RecyclerView>(R.id.rvCategory)
        fun indicator(position: Int) = (tabs.adapter as BindingAdapter).let { a ->
            a.createViewHolder(tabs, a.getItemViewType(position)).also { a.bindViewHolder(it, position) }.itemView.findViewById<View>(R.id.vIndicator).visibility
        }
        assertEquals(View.VISIBLE to View.GONE, indicator(0) to indicator(1))
    }

    @Test
    fun basketballDetailKeepsTheLastDetailOnAnUnreadableAnswer() {
        val repo = DetailRepository()
        answer("/sport/v5/basketball/match/live", """{"code":0,"data":{"id":"9","home_name":"Lakers","home_scores":[20,25],"away_scores":["18",30],
            "players":[{"name":"A","starter":true,"offensive_rebounds":"3"}]}}""")
        repo.load("9")
        waitFor("detail") { repo.liveDetail.value != null }
        val detail = repo.liveDetail.value!!
        assertEquals(45 to 48, detail.homeTotal to detail.awayTotal)
        assertEquals(3, detail.players.single().offensiveRebounds)
        answer("/sport/v5/basketball/match/live", "not json")
        val job = repo.load("9")
        waitFor("second load") { job.isCompleted }
        assertEquals(detail, repo.liveDetail.value)
        assertEquals(null, repo.parseLiveDetail(Json.parseToJsonElement("""{"home_name":"x"}""")))
    }
}
