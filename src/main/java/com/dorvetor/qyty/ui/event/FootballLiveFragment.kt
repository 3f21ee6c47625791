/*
 * Fetches the live list once when the view is created and shows the anchors derived from it.
 * Entries pass through three DispatchFunction steps: a filter built with 23, a mapping built with
 * 24 that drops null results, and de-duplication by the key from 25, which keeps the first entry
 * of each key. The fetch runs in the view lifecycle scope, so it is cancelled with the view.
 */
package com.dorvetor.qyty.ui.event

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.MatchAnchorItem
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import kotlinx.coroutines.launch
import unnamed.DispatchFunction
import unnamed.MatchAnchorLayout
import unnamed.SwitchLambda
import unnamed.fetchLiveList

/** The anchors streaming a match; in the live room ("live_room_mode") the room's own anchor is "anchor_uid". */
class FootballLiveFragment : Fragment(R.layout.fragment_football_live) {
    val adapter = BindingAdapter().apply {
        val layout = MatchAnchorLayout()
        // The row layout is chosen per position by MatchAnchorLayout, and its result is cast to a
        // layout id.
        addType<MatchAnchorItem> { position -> layout.invoke(this, position) as Int }
        onBind { SwitchLambda(22, this@FootballLiveFragment).invoke(this) }
    }

    /**
     * false when the arguments or the flag are missing.
     */
    fun isLiveRoomMode(): Boolean = arguments?.getBoolean("live_room_mode") == true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvAnchors).adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // The list is set only once, when the fetch completes; it is not refreshed afterwards.
            adapter.models = fetchLiveList().filter { DispatchFunction(23).invoke(it) == true }
                .mapNotNull { DispatchFunction(24).invoke(it) }.distinctBy { DispatchFunction(25).invoke(it) }
        }
    }
}
