package unnamed

import androidx.core.os.bundleOf
import com.dorvetor.qyty.ui.live.AnchorLiveCategoryFragment

/** Makes the live page's fragments; kind 28 the anchor live list of all categories. */
class AnchorFragmentFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        28 -> anchorCategory(0)
        else -> null
    }

    companion object {
        /** The anchor live list of category tab [tab] (0 all, 1 football, 2 basketball, 3 followed). */
        fun anchorCategory(tab: Int) = AnchorLiveCategoryFragment().apply { arguments = bundleOf("arg_tab" to tab) }
    }
}
