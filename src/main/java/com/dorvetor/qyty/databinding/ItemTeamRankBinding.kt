/*
 * Finds a team-rank row's rank, team name, logo and two value texts once, when bind builds the
 * binding from the row root; @JvmField exposes them to Java as fields.
 */
package com.dorvetor.qyty.databinding

import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of item_team_rank. */
class ItemTeamRankBinding(private val root: View) : ViewBinding {
    @JvmField val tvRank: TextView = root.findViewById(R.id.tvRank)
    @JvmField val tvTeamName: TextView = root.findViewById(R.id.tvTeamName)
    @JvmField val ivTeamLogo: ImageView = root.findViewById(R.id.ivTeamLogo)
    @JvmField val tvAvgValue: TextView = root.findViewById(R.id.tvAvgValue)
    @JvmField val tvValue: TextView = root.findViewById(R.id.tvValue)
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun bind(view: View) = ItemTeamRankBinding(view)
    }
}
