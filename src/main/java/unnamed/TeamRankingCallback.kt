/*
 * One callable object serves two roles, chosen by the type given at construction. With type 0 it
 * receives the ranking response. A null response cancels the fragment's competition job and
 * submits an empty list, while a non-null response calls loadRankings without reading the response
 * content. Any other type treats the argument as a list view holder and styles one category tab
 * from its selected flag.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import com.dorvetor.qyty.data.CategoryTab
import com.dorvetor.qyty.ui.database.TeamRankingFragment
import kotlinx.serialization.json.JsonElement

// Type 0 handles the ranking response; any other type binds a category tab item.
class TeamRankingCallback(
    val fragment: TeamRankingFragment,
    val type: Int
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (type) {
            0 -> {
                // The cast throws a ClassCastException when a non-null argument is not a
                // JsonElement.
                val json = p0 as JsonElement?
                if (json == null) {
                    fragment.competitionJob?.cancel()
                    fragment.submitRankings(emptyList())
                } else {
                    fragment.loadRankings()
                }
            }
            else -> {
                val holder = p0 as BindingAdapter.BindingViewHolder
                val category = holder.getModel<CategoryTab>()
                val label = holder.itemView.findViewById<TextView>(R.id.tvCategory)
                val indicator = holder.itemView.findViewById<View>(R.id.vIndicator)

                label.text = category.label
                val selectedColor = ContextCompat.getColor(fragment.requireContext(), com.dorvetor.tybase.R.color.color_4CC0FF)
                val normalColor = ContextCompat.getColor(fragment.requireContext(), com.dorvetor.tybase.R.color.mine_title)
                // A selected tab gets the highlight colour, bold text, a visible indicator and a
                // white background, and an unselected one gets all four reset. Both branches are
                // needed because recycled holders keep their earlier styling.
                label.setTextColor(if (category.selected) selectedColor else normalColor)
                label.paint.isFakeBoldText = category.selected
                indicator.visibility = if (category.selected) View.VISIBLE else View.GONE
                holder.itemView.setBackgroundColor(if (category.selected) Color.WHITE else Color.TRANSPARENT)
            }
        }
    }
}
