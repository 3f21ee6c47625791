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
import com.dorvetor.qyty.databinding.ActivityGroupMemberListBinding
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
) : Callback2 {
    override fun invoke(o: Any?): Any? {
        val b = activity
        when (mode) {
            0 -> {
                val members = o as List<ImGroupMember>
                val binding = (b.binding as ActivityGroupMemberListBinding).rvMembers
                binding.models = transformList(members, GroupMemberMapper(15, b))
                return Unit
            }
            1 -> {
                val total = o as Int?
                if (total != null) {
                    b.memberCount = total
                    (b.binding as ActivityGroupMemberListBinding).tvTitle.apply {
                        text = b.getString(R.string.social_group_members_title_fmt, total)
                    }
                }
                return Unit
            }
            2 -> {
                o as ImageView
                b.finish()
                return Unit
            }
            else -> {
                val vh = o as BindingAdapter.BindingViewHolder
                val m = vh.getModel<ImGroupMember>()
                val ivAvatar = vh.itemView.findViewById<ImageView>(R.id.ivAvatar)
                val f = UrlUtils::fullUrl
                val url = m.avatar
                val isCircle = true

                ivAvatar.loadImg(
                    f(url),
                    isCircle = isCircle
                )

                vh.itemView.findViewById<android.widget.TextView>(R.id.tvName).text = m.nickname
                val tvRole = vh.itemView.findViewById<android.widget.TextView>(R.id.tvRoleBadge)
                // Roles are compared case-insensitively, so ADMIN and admin both give the admin
                // label. Any other role gives an empty name.
                val roleKey = m.role.lowercase()
                val roleName = when (roleKey) {
                    "owner" -> b.getString(R.string.social_group_role_owner)
                    "admin" -> b.getString(R.string.live_chat_role_admin)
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
                            "owner".equals(m.role, ignoreCase = true) -> R.drawable.bg_group_role_owner
                            else -> R.drawable.bg_group_role_admin
                        }
                    )
                }
                vh.itemView.click(block = ClickHandler(m, b, 15))
                return Unit
            }
        }
    }
}
