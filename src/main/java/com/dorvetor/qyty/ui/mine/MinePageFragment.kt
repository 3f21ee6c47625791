package com.dorvetor.qyty.ui.mine

import com.dorvetor.qyty.databinding.FragmentMinePageBinding
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.cache.UserCache
import com.hy.stvideo.R
import unnamed.Presenter
import unnamed.hasToken

/** The mine page: the profile card and the entries (my messages, reservations, feedback, updates, about). */
class MinePageFragment : ShyBaseFragment<FragmentMinePageBinding, Presenter>() {
    override fun initView(binding: FragmentMinePageBinding) {}

    override fun onResume() {
        super.onResume()
        showProfile()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && view != null) showProfile()
    }

    /** While logged out the card invites to log in. */
    private fun showProfile() {
        if (UserCache.hasToken) return
        binding.nameText.setText(R.string.mine_logged_out_name)
        binding.descText.setText(R.string.mine_logged_out_desc)
        binding.levelBadge.text = ""
        binding.headImage.setImageResource(R.drawable.ic_avatar_placeholder)
    }
}
