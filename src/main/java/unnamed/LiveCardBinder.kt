package unnamed

import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.databinding.ItemLiveCardBinding
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.loadImg
import com.hy.stvideo.R

/** Shows a live stream on a live card: cover, viewers (live ones only), title and anchor. */
fun bindLiveCard(binding: ItemLiveCardBinding, item: LiveItem) {
    binding.liveCover.loadImg(UrlUtils.fullUrl(item.resolvedCover()), R.mipmap.ic_team_bg)
    binding.liveViewers.text = if (item.isLive) item.viewers.toString() else ""
    binding.liveTitle.text = item.title
    binding.liveAnchor.text = item.anchor
}
