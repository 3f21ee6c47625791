/*
 * Looks up an anchor row's follow label, avatar, name and fan count once, when bind builds it from
 * the row's root; @JvmField lets Java read them as plain fields.
 */
package com.dorvetor.qyty.databinding

import android.view.View
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.hy.stvideo.R

/** Holds the views of item_match_anchor. */
class ItemMatchAnchorBinding(private val root: View) : ViewBinding {
    @JvmField val tvFollow: TextView = root.findViewById(R.id.tvFollow)
    @JvmField val ivAvatar: ImageView = root.findViewById(R.id.ivAvatar)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvFans: TextView = root.findViewById(R.id.tvFans)
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun bind(view: View) = ItemMatchAnchorBinding(view)
    }
}
