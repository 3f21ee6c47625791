package unnamed

import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.ui.live.LiveListFragment

/**
 * The live list's callbacks: kind 0 shows the loaded items (one card per card key, in sort-weight
 * order, heaviest first); kind 1 (pull to refresh) loads them again.
 */
class LiveListCallback(private val fragment: LiveListFragment, private val kind: Int) : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val items = (p1 as List<LiveItem>?).orEmpty()
                    .distinctBy { LiveListFragment.buildCardKey(it) }
                    .sortedByDescending { LiveListFragment.computeSortWeight(fragment, it) }
                fragment.binding.refreshLayout.addData(items) { false }
            }
            else -> (fragment.viewModel as LiveViewModel).loadLiveItems((fragment.liveClassId.value as Number).toInt())
        }
        return Unit
    }
}
