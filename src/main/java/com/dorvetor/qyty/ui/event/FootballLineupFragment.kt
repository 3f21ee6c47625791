/*
 * Shows home and away lineups in two lists fed from the shared FootballDetailVM lineups. Each
 * emission is split by team: 1 goes to the home list, 2 to the away list, and any other value
 * appears in neither. The base onViewCreated runs last, after the observer is registered, so a
 * load it starts is observed.
 */
package com.dorvetor.qyty.ui.event

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.LineupPlayerItem
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import unnamed.SwitchFunction

/** A football match's lineups, home and away. */
class FootballLineupFragment : FootballDetailBaseFragment(R.layout.fragment_football_lineup) {
    val homeAdapter = BindingAdapter().apply { addType<LineupPlayerItem>(R.layout.item_lineup_player) }
    val awayAdapter = BindingAdapter().apply { addType<LineupPlayerItem>(R.layout.item_lineup_player) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvHomeLineup).adapter = homeAdapter
        view.findViewById<RecyclerView>(R.id.rvAwayLineup).adapter = awayAdapter
        // Home rows are bound by a SwitchFunction built with 13, away rows by one built with 14.
        homeAdapter.onBind { SwitchFunction(13).invoke(this) }
        awayAdapter.onBind { SwitchFunction(14).invoke(this) }
        vm.lineups.observe(viewLifecycleOwner) { players ->
            homeAdapter.models = players.filter { it.team == 1 }
            awayAdapter.models = players.filter { it.team == 2 }
        }
        // Called last so the adapters and observer exist before the base may start a load.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /** Binds one player row. */
        @JvmStatic
        fun bindPlayerRow(view: View, item: LineupPlayerItem) {
            // The shirt number is an Int, so it is converted to text before display.
            view.findViewById<TextView>(R.id.tvShirtNumber).text = item.shirtNumber.toString()
            view.findViewById<TextView>(R.id.tvName).text = item.name
            view.findViewById<TextView>(R.id.tvPosition).text = item.position
        }
    }
}
