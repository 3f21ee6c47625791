package com.dorvetor.qyty.ui.event

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.MatchAnchorItem
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import unnamed.MatchAnchorLayout

/** The anchors streaming a match; in the live room ("live_room_mode") the room's own anchor is "anchor_uid". */
class FootballLiveFragment : Fragment(R.layout.fragment_football_live) {
    val adapter = BindingAdapter().apply { addType<MatchAnchorItem>(MatchAnchorLayout()) }

    fun isLiveRoomMode(): Boolean = arguments?.getBoolean("live_room_mode") == true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvAnchors).adapter = adapter
    }
}
