/*
 * Handles the callbacks of a group member list screen, choosing the behaviour by a mode fixed at
 * construction. Mode 0 maps a member list into the RecyclerView's models, and mode 1 stores the
 * member count and shows it in the title. Mode 2 closes the activity, and any other mode binds one
 * member row. Every branch returns Unit.
 */
package unnamed

import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models
import com.hy.stvideo.R
import com.dorvetor.qyty.data.ImGroupMember
import com.dorvetor.qyty.ui.social.GroupMemberListActivity
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.loadImg
import android.view.View
import android.widget.ImageView

/**
 * The argument o must match the mode: a List of ImGroupMember for 0, a nullable Int for 1, an
 * ImageView for 2, and a BindingViewHolder otherwise. A value of the wrong type fails the cast
 * with ClassCastException.
 */
class GroupMemberListCallback(
    val activity: GroupMemberListActivity,
    val mode: Int
) : OneArgCallback {
    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val members = o as List<ImGroupMember>
                val recyclerView = activity.binding.rvMembers
                recyclerView.models = transformList(members, GroupMemberMapper(15, activity))
                return Unit
            }
            1 -> {
                val total = o as Int?
                if (total != null) {
                    activity.memberCount = total
                    activity.binding.tvTitle.apply {
                        text = activity.getString(R.string.social_group_members_title_fmt, total)
                    }
                }
                return Unit
            }
            2 -> {
                o as ImageView
                activity.finish()
                return Unit
            }
            else -> {
                val holder = o as BindingAdapter.BindingViewHolder
                val member = holder.getModel<ImGroupMember>()
                val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                ivAvatar.loadImg(UrlUtils.fullUrl(member.avatar), isCircle = true)

                holder.itemView.findViewById<android.widget.TextView>(R.id.tvName).text = member.nickname
                val tvRole = holder.itemView.findViewById<android.widget.TextView>(R.id.tvRoleBadge)
                // Roles are compared case-insensitively, so ADMIN and admin both give the admin
                // label. Any other role gives an empty name.
                val roleKey = member.role.lowercase()
                val roleName = when (roleKey) {
                    "owner" -> activity.getString(R.string.social_group_role_owner)
                    "admin" -> activity.getString(R.string.live_chat_role_admin)
                    else -> ""
                }
                // Members without an owner or admin role get no badge at all.
                if (roleName.isBlankText()) {
                    tvRole.visibility = View.GONE
                } else {
                    tvRole.visibility = View.VISIBLE
                    tvRole.text = roleName
                    tvRole.setBackgroundResource(
                        when {
                            "owner".equals(member.role, ignoreCase = true) -> R.drawable.bg_group_role_owner
                            else -> R.drawable.bg_group_role_admin
                        }
                    )
                }
                holder.itemView.click(block = ClickHandler(member, activity, 15))
                return Unit
            }
        }
    }
}
