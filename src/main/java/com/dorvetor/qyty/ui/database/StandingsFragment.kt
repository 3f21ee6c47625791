/*
 * Shows a league season's standings table. onViewCreated observes one of two view-model states,
 * chosen by sport, defaults selectedType to 0 and asks the view model to load. Each JSON value the
 * state emits is rendered: the results entry for total, home or away is taken, sorted by group and
 * then position, and StandingSeparator items are placed between groups. The adapter binds
 * StandingRow items and draws separators with a layout chosen per position.
 */
package com.dorvetor.qyty.ui.database

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.tybase.utils.click
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import unnamed.DispatchAction
import unnamed.JsonIntKeyComparator
import unnamed.LeagueDataViewModel
import unnamed.StandingSeparatorLayoutLambda

/** One row of a standings table. */
data class StandingRow(val position: Int, val team: String, val played: Int, val won: Int, val drawn: Int, val lost: Int, val points: Int)

/** The gap between two groups of a standings table. */
class StandingSeparator

/**
 * A league's standings for a season (a basketball league's from its own table): the total, home
 * or away table (selectedType 0, 1, 2), by position, groups apart.
 */
class StandingsFragment : Fragment(R.layout.fragment_standings) {
    val vm: LeagueDataViewModel by lazy { ViewModelProvider(requireActivity())[LeagueDataViewModel::class.java] }
    /**
     * Lives on the fragment instance, so a view re-created from the back stack keeps the chosen
     * table; the value must stay in 0–2 because render uses it as an index into TYPES.
     */
    @JvmField
    var selectedType: Int? = null
    val adapter = BindingAdapter().apply {
        addType<StandingRow>(R.layout.item_standing)
        val separator = StandingSeparatorLayoutLambda()
        // The separator's layout id comes from StandingSeparatorLayoutLambda, given the adapter
        // and the position, and is cast to Int.
        addType<StandingSeparator> { position -> separator.invoke(this, position) as Int }
        onBind {
            // Separators carry no fields, so their rows return here without binding anything.
            val row = getModel<Any?>() as? StandingRow ?: return@onBind
            itemView.findViewById<TextView>(R.id.tvPosition).text = row.position.toString()
            itemView.findViewById<TextView>(R.id.tvTeam).text = row.team
            itemView.findViewById<TextView>(R.id.tvPlayed).text = row.played.toString()
            // Won, drawn and lost are joined with slashes: 5 won, 2 drawn and 1 lost show as
            // "5/2/1".
            itemView.findViewById<TextView>(R.id.tvWdl).text = "${row.won}/${row.drawn}/${row.lost}"
            itemView.findViewById<TextView>(R.id.tvPoints).text = row.points.toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // The three buttons pass their index (0 total, 1 home, 2 away), which matches the order of
        // TYPES.
        intArrayOf(R.id.tvTypeTotal, R.id.tvTypeHome, R.id.tvTypeAway).forEachIndexed { i, id ->
            view.findViewById<TextView>(id).click { DispatchAction(this, i, 8).invoke(it) }
        }
        (if (isBasketball) vm.basketballMatchesState else vm.basketballStandingsState).observe(viewLifecycleOwner) { render(it as JsonElement?) }
        if (selectedType == null) selectedType = 0
        loadStandings()
    }

    private val isBasketball get() = requireArguments().getString("sport") == "basketball"

    fun loadStandings() {
        val args = requireArguments()
        // Records "league:season", for example "12:34", before each load; repeats add nothing.
        SAVED_KEYS.add("${args.getInt("league_id")}:${args.getInt("season")}")
        if (isBasketball) vm.loadBasketballData(args.getInt("league_id"), args.getInt("season"))
        else vm.loadFootballStandings(args.getInt("league_id"), args.getInt("season"))
    }

    private fun render(json: JsonElement?) {
        // A missing results entry, a missing type key or a value that is not an array gives an
        // empty list, and the adapter is then cleared.
        val results = (json as? JsonObject)?.get("results") as? JsonObject
        val rows = (results?.get(TYPES[selectedType ?: 0]) as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
            .sortedWith(compareBy<JsonObject> { LeagueDataViewModel.getStringField(it, "group") }.then(JsonIntKeyComparator("position", 1)))
        val models = ArrayList<Any>()
        var group: String? = null
        for (standing in rows) {
            val rowGroup = LeagueDataViewModel.getStringField(standing, "group")
            // A separator goes only between rows whose groups differ and never before the first
            // row: groups A, A, B give A, A, separator, B.
            if (group != null && rowGroup != group) models.add(StandingSeparator())
            group = rowGroup
            fun int(key: String) = LeagueDataViewModel.getIntField(standing, key)
            models.add(StandingRow(int("position"), LeagueDataViewModel.getStringField(standing, "team_name"), int("played"), int("won"), int("drawn"), int("lost"), int("points")))
        }
        adapter.models = models
    }

    companion object {
        private val TYPES = arrayOf("total", "home", "away")

        /** The league seasons whose standings were asked for in this process ("league:season"). */
        @JvmField
        val SAVED_KEYS: MutableSet<String> = LinkedHashSet()
    }
}
