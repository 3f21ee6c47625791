/*
 * Finds a coach row's name text and avatar under the given root at construction, and bind wraps
 * that constructor as a static method for Java callers.
 */
package com.dorvetor.qyty.databinding

import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of item_squad_coach. */
class ItemSquadCoachBinding(private val root: View) : ViewBinding {
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val ivAvatar: ImageView = root.findViewById(R.id.ivAvatar)
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun bind(view: View) = ItemSquadCoachBinding(view)
    }
}
