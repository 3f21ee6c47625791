package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A two-argument callback. */
interface TwoArgCallback {
    fun invoke(first: Any?, second: Any?): Any?
}

/** What an emoji-picker row shows. */
enum class ItemType { CATEGORY_TITLE, PLACEHOLDER_TEXT, EMOJI }

/** An emoji-picker item of one [ItemType]. */
abstract class TypedItem(@JvmField val itemType: ItemType)

/** An emoji cell; [followsVariant] cells take the variant last picked for their base emoji. */
class EmojiEntry(@JvmField var emoji: String, @JvmField val followsVariant: Boolean) : TypedItem(ItemType.EMOJI)

/** The emoji picked and its variants. */
class PickedEmoji(@JvmField val emoji: String, @JvmField val variants: List<String>)

/** The view holder of one emoji-picker cell. */
class EmojiCellView(view: TextView) : RecyclerView.ViewHolder(view)

/** The emoji grid: shows [itemsSource]'s items and reports a pick to [onItemSelected]. */
class EmojiGridAdapter(
    @JvmField val itemsSource: () -> List<TypedItem>,
    @JvmField val onItemSelected: (EmojiGridAdapter, PickedEmoji) -> Unit
) : RecyclerView.Adapter<EmojiCellView>() {
    override fun getItemCount(): Int = itemsSource().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EmojiCellView(TextView(parent.context))

    override fun onBindViewHolder(holder: EmojiCellView, position: Int) {
        (holder.itemView as TextView).text = when (val item = itemsSource()[position]) {
            is EmojiEntry -> item.emoji
            is PlaceholderText -> item.text
            else -> ""
        }
    }
}

/** The emoji picker's bundled emoji lists (the picker library's raw CSV files). */
object EmojiListLoader {
    /** Each emoji with a variant maps to its line: the base emoji first, then its variants. */
    @JvmField
    @Volatile
    var variantsLookup: LinkedHashMap<String, List<String>>? = null

    suspend fun load(context: Context) = withContext(Dispatchers.IO) {
        val lookup = LinkedHashMap<String, List<String>>()
        val res = context.resources
        val ids = res.obtainTypedArray(androidx.emoji2.emojipicker.R.array.emoji_by_category_raw_resources)
        try {
            for (i in 0 until ids.length()) {
                res.openRawResource(ids.getResourceId(i, 0)).bufferedReader().useLines { lines ->
                    lines.map { it.split(',') }.filter { it.size > 1 }.forEach { line -> line.forEach { lookup[it] = line } }
                }
            }
        } finally {
            ids.recycle()
        }
        variantsLookup = lookup
    }
}

/** Lays the picker's loaded emojis out again (setting the grid columns redraws a laid-out picker). */
fun showLoadedEmojis(view: EmojiPickerView) {
    view.emojiGridColumns = view.emojiGridColumns
}

object IndexChecks {
    @JvmStatic
    fun failIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}

object StateChecks {
    @JvmStatic
    fun failState(message: String): Nothing = throw IllegalStateException(message)
}
