/*
 * Holds a squad section's title text, found by id under the given root at construction; getRoot
 * returns that same root.
 */
package com.dorvetor.qyty.databinding

import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of item_squad_section_title. */
class ItemSquadSectionTitleBinding(private val root: View) : ViewBinding {
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun bind(view: View) = ItemSquadSectionTitleBinding(view)
    }
}
