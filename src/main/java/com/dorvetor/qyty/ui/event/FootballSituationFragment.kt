/*
 * Shows a match's key events and its statistics as two lists fed from the shared FootballDetailVM.
 * Events are de-duplicated by the key from a SwitchFunction built with 18, keeping the first of
 * each key. They are bound by a SwitchLambda holding this fragment and the event adapter, and
 * statistics rows by a SwitchFunction built with 19. The base onViewCreated runs last, after both
 * observers exist.
 */
package com.dorvetor.qyty.ui.event

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.ExtraStatItem
import com.dorvetor.qyty.data.KeyEventData
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import unnamed.SwitchFunction
import unnamed.SwitchLambda

/** A football match's key events on a timeline (home left, away right) and its statistics. */
class FootballSituationFragment : FootballDetailBaseFragment(R.layout.fragment_football_situation) {
    val eventAdapter = BindingAdapter().apply { addType<KeyEventData>(R.layout.item_key_event) }
    val statAdapter = BindingAdapter().apply { addType<ExtraStatItem>(R.layout.item_extra_stat) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvEvents).adapter = eventAdapter
        view.findViewById<RecyclerView>(R.id.rvStats).adapter = statAdapter
        eventAdapter.onBind { SwitchLambda(this@FootballSituationFragment, eventAdapter).invoke(this) }
        statAdapter.onBind { SwitchFunction(19).invoke(this) }
        // Each emission replaces the events; an earlier event wins over a later one with the same
        // key.
        vm.keyEvents.observe(viewLifecycleOwner) { eventAdapter.models = it.distinctBy { e -> SwitchFunction(18).invoke(e) } }
        vm.stats.observe(viewLifecycleOwner) { statAdapter.models = it }
        // Called last so the observers see a load the base may start.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /** Binds one statistic row. */
        @JvmStatic
        fun bindStatRow(view: View, item: ExtraStatItem) {
            view.findViewById<TextView>(R.id.tvStatName).text = item.name
            // Home and away values are shown through toString.
            view.findViewById<TextView>(R.id.tvStatHome).text = item.home.toString()
            view.findViewById<TextView>(R.id.tvStatAway).text = item.away.toString()
        }
    }
}
