/*
 * Lists a basketball match's players from the activity-scoped DetailRepository, replacing the rows
 * whenever liveDetail changes. Each row shows the name, a starter text and a number. The load runs
 * only when no detail is present yet, so coming back to this tab reuses data already fetched.
 */
package com.dorvetor.qyty.ui.event

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.BasketballLineupPlayer
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import unnamed.DetailRepository
import unnamed.LineupStarterFormatter
import unnamed.SwitchFunction
import unnamed.SwitchLambda

/** A basketball match's players ("match_id"): name, starter or bench, offensive rebounds. */
class BasketballLineupFragment : Fragment(R.layout.fragment_basketball_lineup) {
    /**
     * Activity scope lets the match's other tabs share the same detail.
     */
    val repository: DetailRepository by lazy { ViewModelProvider(requireActivity())[DetailRepository::class.java] }
    val adapter = BindingAdapter().apply {
        addType<BasketballLineupPlayer>(R.layout.item_basketball_lineup_player)
        onBind {
            val player = getModel<BasketballLineupPlayer>()
            itemView.findViewById<TextView>(R.id.tvName).text = player.name
            // The starter text comes from a SwitchLambda built with 2 and a formatter holding the
            // row's context, and is cast to String.
            itemView.findViewById<TextView>(R.id.tvStarter).text = SwitchLambda(2, LineupStarterFormatter(context)).invoke(player) as String
            // The number comes from a SwitchFunction built with 0 and is shown through toString.
            itemView.findViewById<TextView>(R.id.tvRebounds).text = SwitchFunction(0).invoke(player).toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvPlayers).adapter = adapter
        repository.liveDetail.observe(viewLifecycleOwner) { adapter.models = it.players }
        // A missing "match_id" argument becomes an empty id.
        if (repository.liveDetail.value == null) repository.load(requireArguments().getString("match_id").orEmpty())
    }
}
