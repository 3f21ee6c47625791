/*
 * Drives the matches page: a pager with one page per MatchScene value, a tab row that follows the
 * selected page, a follow badge and a debounced search. Tab clicks move the pager, and each page
 * change recolours the tabs and refreshes the badge, so the pager alone decides which tab is
 * selected. Each text change posts a delayed search on the main-thread handler, and onDestroyView
 * drops any search still waiting. search and updateFollowBadge both go through bindingOrNull, so a
 * call that comes after the view is gone does nothing.
 */
package com.dorvetor.qyty.ui.event

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchScene
import com.dorvetor.qyty.ui.database.DatabaseCenterActivity
import com.dorvetor.qyty.databinding.FragmentMatchListBinding
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.visible
import com.dorvetor.tybase.utils.visibleOrGone
import com.dorvetor.tybase.vm.BaseViewModel
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import unnamed.DispatchLambda
import unnamed.MatchRegistry

/**
 * The matches page: the scene tabs (follow, hot, live, schedule, result) over their pager, the
 * follow badge (the reserved matches), and the search over the matches the lists have loaded.
 */
class MatchListFragment : ShyBaseFragment<FragmentMatchListBinding, BaseViewModel>() {
    /**
     * Main-thread handler that holds the delayed search, so it can be cancelled and replaced on
     * each keystroke.
     */
    val handler = Handler(Looper.getMainLooper())
    /** The search waiting for the typing to pause. */
    var searchRunnable: Runnable? = null

    fun bindingOrNull(): FragmentMatchListBinding? = if (view != null) binding else null

    override fun initView(binding: FragmentMatchListBinding) {
        // Kept in MatchScene declaration order: index i here is pager position i and
        // MatchScene.values()[i], so reordering either side pairs tabs with the wrong pages.
        val tabs = listOf(
            binding.followTab to binding.followIndicator,
            binding.hotTab to binding.hotIndicator,
            binding.liveTab to binding.liveIndicator,
            binding.scheduleTab to binding.scheduleIndicator,
            binding.resultTab to binding.resultIndicator,
        )
        binding.scenePager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = MatchScene.values().size
            // HOT gets its own fragment; every other scene shares FootballSceneFragment, which is
            // told the scene it shows.
            override fun createFragment(position: Int): Fragment = when (val scene = MatchScene.values()[position]) {
                MatchScene.HOT -> HotMatchFragment()
                else -> FootballSceneFragment(scene)
            }
        }
        binding.scenePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only the tab at the new position gets the selected colour and a visible
                // indicator; every other tab goes back to normal.
                tabs.forEachIndexed { i, (tab, indicator) -> selectTab(tab, indicator, i == position) }
                updateFollowBadge()
            }
        })
        tabs.forEachIndexed { i, (tab, _) -> tab.click { binding.scenePager.setCurrentItem(i, false) } }
        // Opens on the hot page; its ordinal is its pager index because the adapter reads
        // MatchScene.values() by position.
        binding.scenePager.setCurrentItem(MatchScene.HOT.ordinal, false)
        binding.root.findViewById<View>(R.id.tvBasketballEntry).click {
            // Adds the basketball page over the activity content instead of replacing anything,
            // and puts it on the back stack so Back removes it.
            requireActivity().supportFragmentManager.beginTransaction().add(android.R.id.content, BasketballMatchFragment()).addToBackStack(null).commit()
        }
        binding.root.findViewById<View>(R.id.tvDatabaseEntry).click { startActivity(Intent(requireContext(), DatabaseCenterActivity::class.java)) }

        binding.searchResultList.setup { addMatchRows(this, this@MatchListFragment) }
        binding.searchClear.click { binding.searchInput.setText("") }
        binding.searchCancel.click(DispatchLambda(9, this))
        binding.searchInput.doAfterTextChanged { text ->
            val key = text?.toString().orEmpty()
            // The clear button shows whenever the raw text is non-empty, even when it holds only
            // spaces.
            binding.searchClear.visibleOrGone(key.isNotEmpty())
            // Debounce: typing "man" quickly cancels the searches for "m" and "ma", so only "man"
            // is searched, 300 ms after the last key.
            searchRunnable?.let(handler::removeCallbacks)
            searchRunnable = Runnable { search(key) }.also { handler.postDelayed(it, SEARCH_DELAY_MS) }
        }
    }

    private fun selectTab(tab: TextView, indicator: View, selected: Boolean) {
        tab.setTextColor(ContextCompat.getColor(tab.context, if (selected) R.color.match_tab_selected else R.color.match_tab_normal))
        indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    /** Shows the loaded matches whose teams or league hold [text]; a blank text closes the results. */
    fun search(text: String) {
        val b = bindingOrNull() ?: return
        // Trimmed, so "  " counts as blank and closes the results.
        val key = text.trim()
        if (key.isEmpty()) {
            b.searchResultList.models = emptyList()
            b.searchResultList.gone()
            return
        }
        // Case-insensitive substring match on home team, away team or league over whatever
        // MatchRegistry.cache holds, so "mad" finds "Real Madrid"; results come earliest matchTime
        // first.
        b.searchResultList.models = MatchRegistry.cache.values
            .filter { m -> listOf(m.homeTeam, m.awayTeam, m.league).any { it.contains(key, true) } }
            .sortedBy { it.matchTime }
        b.searchResultList.visible()
    }

    /** The follow tab's badge: the number of reserved matches, hidden at 0. */
    fun updateFollowBadge() {
        val b = bindingOrNull() ?: return
        val count = MatchFollowStore.reservedCount()
        // 120 reserved matches show "99+", 7 show "7".
        b.followBadge.text = if (count > 99) "99+" else count.toString()
        b.followBadge.visibleOrGone(count > 0)
    }

    override fun onResume() {
        super.onResume()
        updateFollowBadge()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing the fragment does not resume it, so the badge is refreshed here as
        // well.
        if (!hidden) updateFollowBadge()
    }

    override fun onDestroyView() {
        searchRunnable?.let(handler::removeCallbacks)
        searchRunnable = null
        super.onDestroyView()
    }

    companion object {
        private const val SEARCH_DELAY_MS = 300L
    }
}
