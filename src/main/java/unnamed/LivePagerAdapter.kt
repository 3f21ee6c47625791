package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorvetor.qyty.ui.live.LiveListFragment

/**
 * The live page's modes: pages 0 to 3 are the anchor live categories (all, football, basketball,
 * followed; the category tabs switch between them), page 4 the live list of the home tab.
 */
class LivePagerAdapter(host: Fragment, private val count: Int) : FragmentStateAdapter(host) {
    override fun getItemCount(): Int = count

    override fun createFragment(position: Int): Fragment =
        if (position < 4) AnchorFragmentFactory.anchorCategory(position)
        else LiveListFragment().apply { arguments = bundleOf("arg_is_home_tab" to true) }
}
