/*
 * Builds one flat list of squad rows from league data held by the activity-scoped
 * LeagueDataViewModel. onViewCreated hides the standings type bar of the reused layout, attaches
 * the adapter, starts observing footballDataState and then asks the view model to load the
 * "league_id" and "season" data. Each emitted JSON array becomes, for each team, a title row, a
 * coach row and its players grouped under position headers.
 */
package com.dorvetor.qyty.ui.database

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.SquadCoachItem
import com.dorvetor.qyty.data.SquadPlayer
import com.dorvetor.qyty.data.SquadPositionHeader
import com.dorvetor.qyty.data.SquadSectionTitle
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import unnamed.BindingDispatcher
import unnamed.LeagueDataViewModel

/**
 * A league season's teams (GET /api/data/football/teams), each as its name, its coach and its
 * players by position.
 */
class TeamSquadFragment : Fragment(R.layout.fragment_standings) {
    /**
     * Taken from the activity, so the fragments of the same activity share the loaded data.
     */
    val vm: LeagueDataViewModel by lazy { ViewModelProvider(requireActivity())[LeagueDataViewModel::class.java] }
    val adapter = BindingAdapter().apply {
        addType<SquadSectionTitle>(R.layout.item_squad_section_title)
        addType<SquadCoachItem>(R.layout.item_squad_coach)
        addType<SquadPositionHeader>(R.layout.item_squad_position_header)
        addType<SquadPlayer>(R.layout.item_team_squad_player)
        // All four row types are bound through one dispatcher built with 20.
        onBind { BindingDispatcher(20).invoke(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is the standings one, whose type selector has no use here.
        view.findViewById<View>(R.id.layoutStandingTypes).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Position names, indexed by the players' position value.
        val positions = resources.getStringArray(R.array.squad_positions)
        // The observer is registered before the load below, so its result is received; a value
        // that is not a JSON array gives an empty list.
        vm.footballDataState.observe(viewLifecycleOwner) { json ->
            adapter.models = (json as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty().flatMap { team ->
                @Suppress("UNCHECKED_CAST")
                val players = LeagueDataViewModel.parseSquadPlayers(vm, team["players"]) as List<SquadPlayer>
                // Players are grouped by position in ascending order, each group under a header. A
                // position outside the array, negative or too large, takes the first name; e.g.
                // with three names, position 5 shows positions[0].
                listOf(
                    SquadSectionTitle(LeagueDataViewModel.getStringField(team, "name")),
                    SquadCoachItem(LeagueDataViewModel.getStringField(team, "coach_name"), LeagueDataViewModel.getStringField(team, "coach_logo")),
                ) + players.groupBy { it.position }.toSortedMap().flatMap { (position, group) ->
                    listOf(SquadPositionHeader(positions.getOrElse(position) { positions[0] })) + group
                }
            }
        }
        // Missing arguments are read as 0.
        vm.loadFootballData(requireArguments().getInt("league_id"), requireArguments().getInt("season"))
    }
}
