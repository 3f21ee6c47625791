package unnamed

import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.databinding.ItemLiveCardBinding
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.click
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.dorvetor.tybase.utils.loadImg
import com.hy.stvideo.R

/**
 * Shows a live stream on a live card: cover, viewers (live ones only), title and anchor. A tap
 * opens the live room when it is still live.
 */
fun bindLiveCard(binding: ItemLiveCardBinding, item: LiveItem) {
    binding.liveCover.loadImg(UrlUtils.fullUrl(item.resolvedCover()), R.mipmap.ic_team_bg)
    binding.liveViewers.text = if (item.isLive) item.viewers.toString() else ""
    binding.liveTitle.text = item.title
    binding.liveAnchor.text = item.anchor
    binding.root.click { v ->
        (v.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()).launch {
            openAnchorLiveRoom(item.id, item.anchorUid, v.context, item.title, v.context.applicationContext)
        }
    }
}
