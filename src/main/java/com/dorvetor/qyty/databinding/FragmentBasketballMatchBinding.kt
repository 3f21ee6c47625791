/*
 * Wraps the basketball match page: a search bar with its field, search icon and cancel text, a
 * scene pager, and three scene tabs, each looked up once at construction.
 */
package com.dorvetor.qyty.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.hy.stvideo.R

/** Holds the views of fragment_basketball_match. */
class FragmentBasketballMatchBinding(private val root: View) : ViewBinding {
    @JvmField val etSearch: EditText = root.findViewById(R.id.etSearch)
    @JvmField val searchBar: View = root.findViewById(R.id.layoutSearchBar)
    @JvmField val searchCancel: TextView = root.findViewById(R.id.tvSearchCancel)
    @JvmField val ivSearch: ImageView = root.findViewById(R.id.ivSearch)
    @JvmField val scenePager: ViewPager2 = root.findViewById(R.id.vpScenes)
    /**
     * The tabs are kept in the order live, schedule, result, so a tab's list index is its position
     * in this id list.
     */
    @JvmField val sceneTabs: List<TextView> = listOf(R.id.tvLive, R.id.tvSchedule, R.id.tvResult).map { root.findViewById(it) }
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentBasketballMatchBinding(inflater.inflate(R.layout.fragment_basketball_match, parent, attach))
    }
}
