/*
 * Finds a player-rank row's rank, name, player logo, team logo and value under the row root; bind
 * only calls the constructor.
 */
package com.dorvetor.qyty.databinding

import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of item_player_rank. */
class ItemPlayerRankBinding(private val root: View) : ViewBinding {
    /**
     * Each lookup runs when the object is built, so a missing id makes the non-null property fail
     * here rather than at first use.
     */
    @JvmField val tvRank: TextView = root.findViewById(R.id.tvRank)
    @JvmField val tvPlayerName: TextView = root.findViewById(R.id.tvPlayerName)
    @JvmField val ivPlayerLogo: ImageView = root.findViewById(R.id.ivPlayerLogo)
    @JvmField val ivTeamLogo: ImageView = root.findViewById(R.id.ivTeamLogo)
    @JvmField val tvValue: TextView = root.findViewById(R.id.tvValue)
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun bind(view: View) = ItemPlayerRankBinding(view)
    }
}
