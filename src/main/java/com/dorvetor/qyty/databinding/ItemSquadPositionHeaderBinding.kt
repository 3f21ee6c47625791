/*
 * Holds the single position text of a squad position header, which is looked up by id under the
 * root when bind constructs the object.
 */
package com.dorvetor.qyty.databinding

import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of item_squad_position_header. */
class ItemSquadPositionHeaderBinding(private val root: View) : ViewBinding {
    @JvmField val tvPosition: TextView = root.findViewById(R.id.tvPosition)
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun bind(view: View) = ItemSquadPositionHeaderBinding(view)
    }
}
