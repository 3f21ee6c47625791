/*
 * Shows league tabs and the matches of a day window from a fragment-scoped HotMatchRepository.
 * Observers update the list, the window title from offsetFrom to offsetTo, the tabs, and whether
 * the previous and next buttons are enabled. The buttons move the window by WINDOW_DAYS. Tapping a
 * tab selects its label in the repository and rebuilds the tab row so the highlight follows. Tabs
 * and matches are requested only while the repository reports it has not loaded, so a recreated
 * view reuses what was fetched.
 */
package com.dorvetor.qyty.ui.event

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.LeagueTab
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.visibleOrGone
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import unnamed.HotMatchRepository
import unnamed.PaddingAnimatorListener

/**
 * The hot scene: league tabs in their sort order ("All" first), then the matches of a window of
 * days, which earlier/later move. A tab reloads the list with its label.
 */
class HotMatchFragment : Fragment(R.layout.fragment_hot_match) {
    val repository: HotMatchRepository by viewModels()
    private lateinit var tabsLayout: LinearLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = view.findViewById<ViewGroup>(R.id.layoutHotHeader)
        tabsLayout = view.findViewById(R.id.layoutLeagueTabs)
        val list = view.findViewById<RecyclerView>(R.id.rvHotMatches)
        val empty = view.findViewById<View>(R.id.tvHotEmpty)
        val previous = view.findViewById<TextView>(R.id.tvPrevWindow)
        val next = view.findViewById<TextView>(R.id.tvNextWindow)
        val title = view.findViewById<TextView>(R.id.tvWindowTitle)
        // Uses the shared match rows with no extra per-row step, so no blink tag is set here.
        list.setup { addMatchRows(this, this@HotMatchFragment) }
        repository.matches.observe(viewLifecycleOwner) {
            list.models = it
            empty.visibleOrGone(it.isEmpty())
            // The offsets are read when the matches arrive, giving a title such as
            // formatDate(from) + " ~ " + formatDate(to).
            title.text = HotMatchRepository.formatDate(repository, repository.offsetFrom) + " ~ " +
                HotMatchRepository.formatDate(repository, repository.offsetTo)
        }
        repository.tabs.observe(viewLifecycleOwner) { tabs ->
            val first = tabsLayout.childCount == 0
            showTabs(tabs)
            // The header slides down the first time the tabs arrive.
            if (first) ValueAnimator.ofInt(0, dp(6)).apply {
                // Animates the header's padding from 0 to 6 dp through a PaddingAnimatorListener
                // built with the header and 1.
                addUpdateListener(PaddingAnimatorListener(header, 1))
                duration = 200
                start()
            }
        }
        repository.canGoPrevious.observe(viewLifecycleOwner) { previous.isEnabled = it }
        repository.canGoNext.observe(viewLifecycleOwner) { next.isEnabled = it }
        // Each press moves one whole window back or forward.
        previous.click { repository.moveWindow(-HotMatchRepository.WINDOW_DAYS) }
        next.click { repository.moveWindow(HotMatchRepository.WINDOW_DAYS) }
        // Skips the requests when the repository has already loaded, for example after the view is
        // recreated.
        if (!repository.loaded) {
            repository.refreshLeagueTabs()
            repository.load()
        }
    }

    private fun showTabs(tabs: List<LeagueTab>) {
        // Rebuilt from scratch each time, so labels and highlight always match the given list.
        tabsLayout.removeAllViews()
        // The empty label stands for All, comes first and is what selectTab receives for that tab.
        for (label in listOf("") + tabs.map { it.label }) {
            val tab = TextView(requireContext())
            tab.text = label.ifEmpty { getString(R.string.match_tab_all) }
            tab.gravity = Gravity.CENTER
            tab.setPadding(dp(12), 0, dp(12), 0)
            // The tab equal to competitionLabel is highlighted, so an empty label highlights All.
            val selected = label == repository.competitionLabel
            tab.setTextColor(ContextCompat.getColor(requireContext(), if (selected) R.color.match_tab_selected else R.color.match_tab_normal))
            tab.click {
                repository.selectTab(label)
                // Redrawn with the same list, so the new highlight shows without waiting for the
                // repository.
                showTabs(tabs)
            }
            tabsLayout.addView(tab, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Converts dp to pixels and truncates, e.g. 6 dp at density 2.75 gives 16 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    companion object
}
