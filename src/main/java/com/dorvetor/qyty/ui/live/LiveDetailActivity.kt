package com.dorvetor.qyty.ui.live

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.tybase.utils.click
import com.hy.stvideo.R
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
        binding.tvTabChat.click { showTab(0) }
        binding.tvTabSchedule.click { showTab(1) }
    }

    /** Shows tab [index] (0 chat, 1 schedule), made on its first showing. */
    fun showTab(index: Int) {
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        fm.fragments.forEach { tx.hide(it) }
        val tab = fm.findFragmentByTag("live_tab_$index")
        if (tab != null) tx.show(tab) else createTab(index)?.let { tx.add(R.id.fragmentContainer, it, "live_tab_$index") }
        tx.commitNow()
        binding.tvTabChat.setTextColor(getColor(if (index == 0) R.color.live_category_tab_text_selected else R.color.live_category_tab_text_normal))
        binding.tvTabSchedule.setTextColor(getColor(if (index == 1) R.color.live_category_tab_text_selected else R.color.live_category_tab_text_normal))
    }

    private fun createTab(index: Int): Fragment? {
        val item = viewModel.liveItem.value
        return when (index) {
            1 -> LiveDetailScheduleFragment().apply {
                arguments = bundleOf(
                    "arg_live_id" to liveId,
                    "arg_anchor_uid" to (item?.anchorUid ?: 0),
                    "arg_anchor_name" to item?.anchor.orEmpty(),
                    "arg_sport" to "",
                )
            }
            else -> null
        }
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
