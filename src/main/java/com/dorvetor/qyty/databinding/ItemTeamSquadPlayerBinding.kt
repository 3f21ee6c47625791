/*
 * Finds a squad player row's shirt number, name, market value, nationality views and avatar under
 * the row root at construction; bind only calls the constructor.
 */
package com.dorvetor.qyty.databinding

import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of item_team_squad_player. */
class ItemTeamSquadPlayerBinding(private val root: View) : ViewBinding {
    @JvmField val tvShirtNumber: TextView = root.findViewById(R.id.tvShirtNumber)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvMarketValue: TextView = root.findViewById(R.id.tvMarketValue)
    /**
     * Typed as a plain View, so the lookup accepts any view type under that id.
     */
    @JvmField val layoutNationality: View = root.findViewById(R.id.layoutNationality)
    @JvmField val tvNationality: TextView = root.findViewById(R.id.tvNationality)
    @JvmField val ivNationality: ImageView = root.findViewById(R.id.ivNationality)
    @JvmField val ivAvatar: ImageView = root.findViewById(R.id.ivAvatar)
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun bind(view: View) = ItemTeamSquadPlayerBinding(view)
    }
}
