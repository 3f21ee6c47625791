/*
 * Shows one league's data. onViewCreated starts the season load, and each result on
 * basketballDataState becomes the seasons list, whose first entry is then shown. Both showSeason
 * and tab taps go through selectTab, which builds a fresh standings, matches, ranking or squads
 * fragment with league id, season id and sport as arguments and puts it in leagueContent.
 */
package com.dorvetor.qyty.ui.database

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.qyty.data.SeasonItem
import com.dorvetor.tybase.utils.click
import com.hy.stvideo.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import unnamed.DispatchAction
import unnamed.LeagueDataViewModel
import unnamed.loadSeasonsCoroutine

/**
 * One league's data: its seasons (the first is current; a tap on the season steps to the next)
 * and the tabs standings, matches, team ranking and squads for the chosen season.
 */
class LeagueContentFragment : Fragment(R.layout.fragment_league_content) {
    val vm: LeagueDataViewModel by lazy { ViewModelProvider(requireActivity())[LeagueDataViewModel::class.java] }
    val leagueId: Int get() = requireArguments().getInt("league_id")
    val sport: String get() = requireArguments().getString("sport").orEmpty()
    var seasons: List<SeasonItem> = emptyList()
    /**
     * Holds a default SeasonItem until the first season arrives; selectTab(0, false) in
     * onViewCreated runs with that default's id, and showSeason later rebuilds the page with the
     * real one.
     */
    var season = SeasonItem()
    var selectedTab = 0
    private val tabIds = intArrayOf(R.id.tvTabStandings, R.id.tvTabMatches, R.id.tvTabRanking, R.id.tvTabSquads)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvLeagueTitle).text = requireArguments().getString("name")
        tabIds.forEachIndexed { i, id -> view.findViewById<TextView>(id).click { DispatchAction(this, i, 4).invoke(it) } }
        view.findViewById<TextView>(R.id.tvSeason).click {
            // Steps to the next season and wraps: with three seasons and index 1 shown, (1 + 1) %
            // 3 picks index 2, and from index 2 the step returns to 0. When the current season is
            // not in the list, indexOf gives -1 and the step lands on index 0.
            if (seasons.isNotEmpty()) showSeason(seasons[(seasons.indexOf(season) + 1) % seasons.size])
        }
        vm.basketballDataState.observe(viewLifecycleOwner) { json ->
            seasons = (json as? JsonArray)?.filterIsInstance<JsonObject>()?.map {
                SeasonItem(LeagueDataViewModel.getIntField(it, "id"), LeagueDataViewModel.getStringField(it, "name"))
            }.orEmpty()
            // A reply that is not an array leaves seasons empty, and then no season is shown.
            seasons.firstOrNull()?.let { showSeason(it) }
        }
        vm.launch(false, {}) { loadSeasonsCoroutine(vm, leagueId) }
        selectTab(0, false)
    }

    private fun showSeason(item: SeasonItem) {
        season = item
        view?.findViewById<TextView>(R.id.tvSeason)?.text = item.name
        // Keeps the current tab but rebuilds it, so that the new season id reaches the page.
        selectTab(selectedTab, false)
    }

    /** Shows tab [index] (0 standings, 1 matches, 2 team ranking, 3 squads) for the chosen season. */
    fun selectTab(index: Int, smooth: Boolean) {
        // Recorded before the view check, so a call made without a view still sets the tab that
        // showSeason later rebuilds.
        selectedTab = index
        val root = view ?: return
        tabIds.forEachIndexed { i, id -> root.findViewById<TextView>(id).isSelected = i == index }
        // Any index other than 0, 1 or 2 shows the squads page.
        val page = when (index) {
            0 -> StandingsFragment()
            1 -> TeamMatchesFragment()
            2 -> TeamRankingFragment()
            else -> TeamSquadFragment()
        }
        page.arguments = bundleOf("league_id" to leagueId, "season" to season.id, "sport" to sport)
        // The key has the form "basketball:12:34" for sport basketball, league 12 and season 34;
        // the set ignores a repeat.
        CACHED_KEYS.add("$sport:$leagueId:${season.id}")
        childFragmentManager.beginTransaction().apply { if (smooth) setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out) }
            .replace(R.id.leagueContent, page).commit()
    }

    companion object {
        /** The league seasons opened in this process ("sport:league:season"); their data sits in LeagueDataViewModel's caches. */
        @JvmField
        val CACHED_KEYS: MutableSet<String> = LinkedHashSet()
    }
}
