package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.LiveBannerItem
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.loadImg
import com.hy.stvideo.R

/**
 * The looping banner pager's adapter: with more than one banner it has a very large count and
 * shows banner `position % size` at each position. Each page is tagged with [viewTagFor] for the
 * exposure tracking; a match banner shows its kickoff time.
 */
class BannerAdapterDelegate(
    private val bannerSource: () -> List<LiveBannerItem>,
    private val realIndexOf: (Int) -> Int,
    private val trackPropsOf: (LiveBannerItem) -> Map<String, String>,
    private val viewTagFor: (LiveBannerItem) -> String,
    private val kickoffReadable: (Long) -> String,
    private val onBannerClick: (LiveBannerItem, Int) -> Unit,
) : RecyclerView.Adapter<BannerAdapterDelegate.PageHolder>() {

    class PageHolder(val page: FrameLayout, val image: ImageView, val title: TextView) : RecyclerView.ViewHolder(page)

    override fun getItemCount(): Int = bannerSource().size.let { if (it > 1) Int.MAX_VALUE else it }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(parent.context).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(0x66000000)
            setPadding(16, 8, 16, 8)
        }
        page.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        page.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return PageHolder(page, image, title)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val banners = bannerSource()
        if (banners.isEmpty()) return
        val bannerIndex = position % banners.size
        val item = banners[bannerIndex]
        holder.page.tag = viewTagFor(item)
        holder.image.loadImg(UrlUtils.fullUrl(item.cover), R.mipmap.ic_team_bg)
        val kickoff = if (item.isMatch) kickoffReadable(item.matchTime) else ""
        holder.title.text = listOf(item.displayTitle(), kickoff).filter { it.isNotBlank() }.joinToString("  ")
        holder.page.click { onBannerClick(item, bannerIndex) }
    }
}
