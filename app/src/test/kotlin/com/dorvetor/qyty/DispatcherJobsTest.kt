/*
 * Checks jobs reached from four places: the World Cup web page, the database centre's standings,
 * the mine tab's football notification item, and an image transformation key built by
 * SwitchLambda. Standings come from the local API server and are polled with waitFor. The other
 * cases run synchronously on objects built in the test.
 */
package com.dorvetor.qyty

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import coil3.transform.Transformation
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.WorldCupWebActivity
import com.dorvetor.qyty.ui.database.DatabaseCenterActivity
import com.dorvetor.qyty.ui.database.StandingRow
import com.dorvetor.qyty.ui.database.StandingsFragment
import com.dorvetor.qyty.ui.mine.NotificationFootballActivity
import com.drake.brv.BindingAdapter
import com.google.android.material.tabs.TabLayout
import com.hy.stvideo.R
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LeagueDataViewModel
import unnamed.SwitchLambda
import unnamed.WorldCupLoader

/** Jobs that run through the dispatcher files' cases, from the screens that use them. */
@RunWith(RobolectricTestRunner::class)
class DispatcherJobsTest : AppTest() {
    @Test
    fun worldCupMatchIsKeyedOnTeamsAndDayAndARepeatOrABlankTeamIsNotQueried() {
        val page = Robolectric.buildActivity(WorldCupWebActivity::class.java).setup().get()
        val vm = page.viewModel
        val match = """{"fid":"7","homename":"Costa Rica","awayname":"Japan","matchtime":"2026-06-11 20:00"}"""
        WorldCupLoader(page, match, 1).run()
        // The key joins the home and away names with spaces removed and the match day as yyyyMMdd,
        // using "|": "Costa Rica" and "2026-06-11 20:00" give "CostaRica|Japan|20260611".
        assertEquals("CostaRica|Japan|20260611", vm.lastMatchKey)
        val queriedAt = vm.lastMatchTime
        WorldCupLoader(page, match, 1).run()
        // Running the same match again leaves lastMatchTime unchanged, so no second query was
        // made.
        assertEquals(queriedAt, vm.lastMatchTime)
        WorldCupLoader(page, """{"fid":"8","homename":"Spain","awayname":" ","matchtime":"2026-06-12"}""", 1).run()
        // A blank away name sets world_cup_invalid_match as the message.
        assertEquals(R.string.world_cup_invalid_match, vm.message.value)
    }

    @Test
    fun aStandingsTypeTabShowsThatTableAndTheShownTypeAgainLoadsNothing() {
        // teamInfoCache is a static map, so it is emptied first to keep an earlier test's table
        // from being shown.
        LeagueDataViewModel.teamInfoCache.clear()
        answer("/api/data/football/standings", """{"code":0,"data":{"results":{
            "total":[{"position":1,"team_name":"A"}],"home":[{"position":1,"team_name":"H"}]}}}""")
        val standings = StandingsFragment().apply { arguments = bundleOf("league_id" to 82, "season" to 7) }
        val activity = Robolectric.buildActivity(DatabaseCenterActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.databaseContainer, standings).commitNow()
        val rv = standings.requireView().findViewById<RecyclerView>(R.id.rvList)
        // Reads the team names from the BindingAdapter's models on every call.
        val teams = { (rv.adapter as BindingAdapter).models.orEmpty().map { (it as StandingRow).team } }
        waitFor("total table") { teams() == listOf("A") }
        standings.requireView().findViewById<View>(R.id.tvTypeHome).performClick()
        waitFor("home table") { teams() == listOf("H") }
        // The home tab shows the home table and records type 1 as selected.
        assertEquals(1, standings.selectedType)
        // the shown type tapped again loads nothing: a new answer stays unseen
        LeagueDataViewModel.teamInfoCache.clear()
        answer("/api/data/football/standings", """{"code":0,"data":{"results":{"home":[{"position":1,"team_name":"H2"}]}}}""")
        Thread.sleep(510) // the click guard drops a second tap within 500 ms
        standings.requireView().findViewById<View>(R.id.tvTypeHome).performClick()
        // runCatching absorbs the expected timeout. The assert that follows is the real check.
        runCatching { waitFor("no reload", 1000) { teams() != listOf("H") } }
        assertEquals(listOf("H"), teams())
    }

    @Test
    fun footballNotificationSettingsOpenFromMineAndTheirBackCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.mainTabs).getTabAt(3)!!.select()
        main.findViewById<View>(R.id.itemNotificationFootball).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(NotificationFootballActivity::class.java.name, opened.component!!.className)
        val settings = Robolectric.buildActivity(NotificationFootballActivity::class.java, opened).setup().get()
        settings.findViewById<View>(R.id.notificationBack).performClick()
        // The back button finishes the notification settings screen.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun imageTransformationKeysCountTheirPlace() {
        val transformation = object : Transformation() {
            override val cacheKey = "k"
            override suspend fun transform(input: android.graphics.Bitmap, size: coil3.size.Size) = input
        }
        // With case 27 and a shared IntRef counter, each key is prefixed with the call's index:
        // the first call gives "0:k" and the second "1:k".
        val keyOf = SwitchLambda(27, Ref.IntRef())
        assertEquals(listOf("0:k", "1:k"), listOf(keyOf(transformation), keyOf(transformation)))
    }
}
