package com.dorvetor.qyty.ui.live

import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.databinding.ActivityLiveDetailBinding
import com.dorvetor.tybase.base.ShyBaseActivity
import unnamed.LiveViewModel
import unnamed.loadLiveItem

/**
 * The live room: the player with its title and buttons, the chat and schedule tabs and the
 * comment field. Started by openAnchorLiveRoom with the room id and its title.
 */
class LiveDetailActivity : ShyBaseActivity<LiveViewModel, Any, ActivityLiveDetailBinding>() {
    val liveId: Int get() = intent.getIntExtra(EXTRA_LIVE_ID, 0)

    override fun initView(binding: ActivityLiveDetailBinding) {
        binding.tvTitle.text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
    }

    override fun initObserve() {
        viewModel.liveItem.observe(this) { item -> if (item != null) onLiveItem(item) }
        viewModel.launch(false, { }, viewModel.loadLiveItem(liveId))
    }

    private fun onLiveItem(item: LiveItem) {
        if (item.title.isNotBlank()) binding.tvTitle.text = item.title
    }

    companion object {
        const val EXTRA_LIVE_ID = "extra_live_id"
        const val EXTRA_TITLE = "extra_title"
    }
}
