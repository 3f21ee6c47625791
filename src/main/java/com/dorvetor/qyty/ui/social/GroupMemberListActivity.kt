/*
 * Loads one page of a group's members from the social API, on the authenticated host or else the
 * current one, and shows them in a list. Row binding, the back click, filling the list and setting
 * the count all go to GroupMemberListCallback with this activity and different codes. The count
 * comes from resolvedMemberCount, not from the list size.
 */
package com.dorvetor.qyty.ui.social

import android.util.Log
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.ImGroupMember
import com.dorvetor.qyty.data.PageData
import com.dorvetor.qyty.databinding.ActivityGroupMemberListBinding
import com.dorvetor.tybase.base.ShyBaseActivity
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.vm.BaseViewModel
import com.drake.brv.utils.setup
import com.drake.net.Get
import com.hy.stvideo.R
import unnamed.GroupMemberListCallback
import unnamed.MiscHelpers

/** A group's members, with the count in the title; a member opens the private chat with them. */
class GroupMemberListActivity : ShyBaseActivity<BaseViewModel, Any, ActivityGroupMemberListBinding>() {
    var memberCount: Int = 0

    override fun initView(binding: ActivityGroupMemberListBinding) {
        binding.tvTitle.setText(R.string.social_group_members_title)
        binding.ivBack.click(GroupMemberListCallback(this, 2))
        binding.rvMembers.setup {
            addType<ImGroupMember>(R.layout.item_group_member)
            onBind { GroupMemberListCallback(this@GroupMemberListActivity, 3).invoke(this) }
        }
        // A missing extra gives group 0, and the request still goes out for it.
        val groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
        // The parts are given in this order: host, then /api/social, then /groups/<id>/members;
        // for group 7 the last part is /groups/7/members.
        val path = MiscHelpers.concatThree(HostManager.getAuthenticatedHostOrCurrent(), "/api/social", "/groups/$groupId/members")
        // A failed request is only logged with the group id; the list is not filled.
        viewModel.launch(false, { Log.w("GroupMembers", "members of $groupId: ${it.message}") }) {
            // await suspends until the response arrives, without blocking the main thread.
            val page = Get<PageData<ImGroupMember>>(path).await()
            // The list is filled first and the count is set after it, both from the same page.
            GroupMemberListCallback(this@GroupMemberListActivity, 0).invoke(page.list)
            GroupMemberListCallback(this@GroupMemberListActivity, 1).invoke(page.resolvedMemberCount())
        }
    }

    companion object {
        const val EXTRA_GROUP_ID = "groupId"
    }
}
