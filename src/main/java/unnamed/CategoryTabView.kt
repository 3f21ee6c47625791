package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

/**
 * One category tab of the anchor live header. A tap shows category [tab] in the live page's
 * pager (the page of that category).
 */
class CategoryTabView(val root: View, val icon: ImageView?, val label: TextView, val tab: Int) {
    init {
        root.setOnClickListener {
            var parent = it.parent
            while (parent != null && !(parent is ViewPager2 && parent.adapter is LivePagerAdapter)) parent = parent.parent
            (parent as? ViewPager2)?.setCurrentItem(tab, false)
        }
    }
}
