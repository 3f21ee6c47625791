/*
 * Lists leagues and opens one. onViewCreated fetches the league JSON array, maps its objects to
 * HotLeagueItem and posts the list to the activity-scoped view model's loadingState, whose
 * observer passes each value to SwitchLambda(15, this). renderList puts dataList into the adapter,
 * and a tap on a row opens that row's league.
 */
package com.dorvetor.qyty.ui.database

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.CompetitionDisplayName
import com.dorvetor.qyty.data.HotLeagueItem
import com.dorvetor.qyty.ui.WorldCupWebActivity
import com.dorvetor.tybase.utils.click
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import unnamed.FailureCallback
import unnamed.LeagueDataViewModel
import unnamed.MiscHelpers
import unnamed.SwitchLambda
import unnamed.fetchJson

/** The leagues of the database centre (GET /api/data/leagues; the hot leagues when that fails). */
class DatabasePageFragment : Fragment(R.layout.fragment_database_page) {
    /**
     * Scoped to the activity, so LeagueContentFragment and the other database pages get the same
     * view model instance.
     */
    val vm: LeagueDataViewModel by lazy { ViewModelProvider(requireActivity())[LeagueDataViewModel::class.java] }
    var dataList: List<HotLeagueItem> = emptyList()
    val adapter = BindingAdapter().apply {
        addType<HotLeagueItem>(R.layout.item_league)
        onBind {
            val league = getModel<HotLeagueItem>()
            itemView.findViewById<TextView>(R.id.tvLeagueName).text = league.name
            // The listener is set again on each bind, so a recycled row opens the league it now
            // shows.
            itemView.click { openLeague(league) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        vm.loadingState.observe(viewLifecycleOwner) { SwitchLambda(15, this).invoke(it) }
        vm.launch(false, FailureCallback(vm, 0)) {
            // The url is the current host followed by "/api" and "/data/leagues".
            val json = fetchJson(MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/data/leagues"), null, null)
            // Only object elements become HotLeagueItems, and a reply that is not a JSON array
            // fails the cast inside the launched block.
            vm.loadingState.update((json as JsonArray).filterIsInstance<JsonObject>().map {
                HotLeagueItem(LeagueDataViewModel.getStringField(it, "name"), LeagueDataViewModel.getIntField(it, "id"), LeagueDataViewModel.getStringField(it, "sport"))
            })
        }
    }

    fun renderList() {
        adapter.models = dataList
    }

    /** The World Cup opens its own page; any other league its data pages. */
    fun openLeague(league: HotLeagueItem) {
        // The normalized name, built from sport, id and name, must equal this literal exactly for
        // the league to take the World Cup path.
        if (CompetitionDisplayName.normalize(league.sport, league.leagueId, league.name) == "世界杯") {
            startActivity(Intent(requireContext(), WorldCupWebActivity::class.java))
            return
        }
        val content = LeagueContentFragment().apply { arguments = bundleOf("league_id" to league.leagueId, "sport" to league.sport, "name" to league.name) }
        // Replaces this page in the activity's container and adds the step to the back stack, so
        // back returns to the league list.
        parentFragmentManager.beginTransaction().replace(R.id.databaseContainer, content).addToBackStack(null).commit()
    }
}
