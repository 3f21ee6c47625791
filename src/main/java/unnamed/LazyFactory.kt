package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.ui.live.LiveListFragment
import com.drake.brv.utils.setup
import com.hy.stvideo.R

/** The live list's lazy values: kind 0 its live class id, 1 whether it is the home tab, 2 its adapter. */
class LazyFactory(private val fragment: LiveListFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.arguments?.getInt("arg_live_class_id", 0) ?: 0
        1 -> fragment.arguments?.getBoolean("arg_is_home_tab", false) ?: false
        else -> fragment.binding.recyclerView.run {
            layoutManager = GridLayoutManager(context, 2)
            setup {
                addType<LiveItem>(R.layout.item_live_card)
                onBind { bindLiveCard(getBinding(), getModel()) }
            }
        }
    }
}
