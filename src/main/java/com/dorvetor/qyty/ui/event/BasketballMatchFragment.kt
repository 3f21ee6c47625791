/*
 * Hosts the three basketball scenes in a pager with tab buttons, plus a search bar whose text
 * reaches every created scene after typing pauses. Each text change replaces one pending Runnable
 * on the main-thread handler, so only the last text within SEARCH_DELAY_MS is applied. applySearch
 * then sets each scene's query and redraws scenes that have a view. The pending search is removed
 * when the view is destroyed.
 */
package com.dorvetor.qyty.ui.event

import android.os.Handler
import android.os.Looper
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorvetor.qyty.data.MatchScene
import com.dorvetor.qyty.databinding.FragmentBasketballMatchBinding
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.visible
import com.dorvetor.tybase.vm.BaseViewModel
import unnamed.SwitchLambda

/** The basketball page: its scenes (live, schedule, result) and a search over their matches. */
class BasketballMatchFragment : ShyBaseFragment<FragmentBasketballMatchBinding, BaseViewModel>() {
    val searchHandler = Handler(Looper.getMainLooper())
    /** The search waiting for the typing to pause. */
    var searchRunnable: Runnable? = null

    /**
     * Returns null once the view is gone, for code that may run after onDestroyView.
     */
    fun bindingOrNull(): FragmentBasketballMatchBinding? = if (view != null) binding else null

    override fun initView(binding: FragmentBasketballMatchBinding) {
        binding.scenePager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = SCENES.size
            // Each page gets a new scene fragment that carries its scene in its arguments.
            override fun createFragment(position: Int): Fragment = BasketballSceneFragment(SCENES[position])
        }
        // Tab i selects page i, so sceneTabs must follow the order of SCENES.
        binding.sceneTabs.forEachIndexed { i, tab -> tab.click { binding.scenePager.currentItem = i } }
        binding.ivSearch.click {
            binding.searchBar.visible()
            binding.searchCancel.visible()
            binding.etSearch.requestFocus()
        }
        binding.searchCancel.click { SwitchLambda(3, this).invoke(null) }
        binding.etSearch.doAfterTextChanged { text ->
            searchRunnable?.let(searchHandler::removeCallbacks)
            // Typing "lak" quickly removes each earlier Runnable, so only "lak" is searched, 300
            // ms after the last key.
            searchRunnable = Runnable { applySearch(text?.toString().orEmpty()) }.also { searchHandler.postDelayed(it, SEARCH_DELAY_MS) }
        }
    }

    /** Narrows every scene's list to the matches whose teams or league hold [text]. */
    fun applySearch(text: String) {
        // Only scenes the pager has already created are reached; a scene created later starts with
        // an empty query.
        childFragmentManager.fragments.filterIsInstance<BasketballSceneFragment>().forEach {
            it.query = text
            // A scene without a view only keeps the query, and its next render uses it.
            if (it.view != null) it.render()
        }
    }

    override fun onDestroyView() {
        // Stops a posted search from reaching the scenes after the view is gone.
        searchRunnable?.let(searchHandler::removeCallbacks)
        searchRunnable = null
        super.onDestroyView()
    }

    companion object {
        private const val SEARCH_DELAY_MS = 300L
        val SCENES = listOf(MatchScene.LIVE, MatchScene.SCHEDULE, MatchScene.RESULT)
    }
}
