package com.dorvetor.qyty.ui.social

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.ImGroup
import com.dorvetor.tybase.utils.click
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.getPageImGroupRequest
import unnamed.MiscHelpers
import unnamed.restoreConversation

/** The message page's social parts: the discover list of groups and opening a conversation. */
object MessagePageSocial {
    /** Fills [list] with the groups (GET /api/social/groups); [title] shows when there are some; a group opens its chat room. */
    fun loadDiscoverGroups(fragment: Fragment, list: RecyclerView, title: View) {
        list.setup {
            addType<ImGroup>(R.layout.item_discover_group)
            onBind {
                val group = getModel<ImGroup>()
                (itemView as TextView).text = group.name
                itemView.click { fragment.startActivity(ChatRoomActivity.intent(fragment.requireContext(), group.id)) }
            }
        }
        val path = MiscHelpers.concatThree(HostManager.getAuthenticatedHostOrCurrent(), "/api/social", "/groups")
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val page = runCatching { withContext(Dispatchers.IO) { getPageImGroupRequest(path, null, null) } }
                .onFailure { Log.w(TAG, "groups: ${it.message}") }.getOrNull()
            val groups = page?.list.orEmpty()
            list.models = groups
            title.visibility = if (groups.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Opens a conversation row ("group" or a private one) and asks the server to restore it. */
    fun openConversation(fragment: Fragment, type: String, targetId: String, name: String) {
        val context = fragment.requireContext()
        val id = targetId.toLongOrNull() ?: 0L
        fragment.startActivity(if (type == TYPE_GROUP) ChatRoomActivity.intent(context, id) else ChatActivity.intent(context, id, name))
        fragment.lifecycleScope.launch {
            runCatching { restoreConversation(this, type, targetId) }.onFailure { Log.w(TAG, "restore $type $targetId: ${it.message}") }
        }
    }

    const val TYPE_GROUP = "group"
    private const val TAG = "MessagePageSocial"
}
