/*
 * Shows the messages tab: a paged list of conversation summaries, a newest-first list of site
 * notices with an unread badge, and two guides that are rechecked whenever the page comes into
 * view. Refreshing the page runs loadSummaries, which fetches off the main thread and gives the
 * page to the page layout's addData. An unread-changed event triggers that refresh again. Notices
 * that FlowTracker already holds are replayed into the list when observing starts, and the number
 * already read there is subtracted from the count. The notice callback writes to the adapter built
 * in initView, so initView has to have run first.
 */
package com.dorvetor.qyty.ui.message

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorvetor.qyty.data.ImMessageSummary
import com.dorvetor.qyty.data.MessageUnreadChangedEvent
import com.dorvetor.qyty.databinding.FragmentMessagePageBinding
import com.dorvetor.qyty.ui.mine.LoginActivity
import com.dorvetor.qyty.ui.social.MessagePageSocial
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.event.FlowEvent
import com.dorvetor.tybase.event.SiteNoticeEvent
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.visibleOrGone
import com.dorvetor.tybase.vm.BaseViewModel
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FlowTracker
import unnamed.PublishViewModel
import unnamed.hasToken
import unnamed.loadMessageSummaries

/**
 * The messages page: the conversation summaries (pull to refresh, reloaded when the unread counts
 * change), the site notices that arrived, before it opened too (counted until their entry is
 * tapped), a banner while notifications are off and a login guide while logged out.
 */
class MessagePageFragment : ShyBaseFragment<FragmentMessagePageBinding, BaseViewModel>() {
    /**
     * Adapter of the conversation list, set in initView; loadSummaries passes it to addData.
     */
    private lateinit var summaries: BindingAdapter
    /**
     * Adapter of the notice list; each new notice is inserted at position 0, so the newest is on
     * top.
     */
    private lateinit var notices: BindingAdapter
    /**
     * Once the banner is closed it stays hidden for the life of this fragment instance, even while
     * notifications are still off. The flag is not stored anywhere else.
     */
    private var pushBannerClosed = false
    /**
     * Notices not yet seen since the entry was last tapped. showNoticeCount displays it and hides
     * the badge at zero.
     */
    private var unreadNotices = 0
    /**
     * Scoped to this fragment. The add icon starts its precheck, and initView toasts each result
     * of its state.
     */
    private val publish: PublishViewModel by viewModels()

    override fun initView(binding: FragmentMessagePageBinding) {
        summaries = binding.conversationList.setup {
            addType<ImMessageSummary>(R.layout.item_message_summary)
            onBind {
                val item = getModel<ImMessageSummary>()
                itemView.findViewById<TextView>(R.id.tvSummaryName).text = item.name
                itemView.findViewById<TextView>(R.id.tvSummaryContent).text = item.lastMessage
                val unread = itemView.findViewById<TextView>(R.id.tvSummaryUnread)
                unread.text = item.unreadCount.toString()
                // A count of zero hides the badge rather than showing 0.
                unread.visibleOrGone(item.unreadCount > 0)
                // The summary's type chooses between the group chat room and a private chat,
                // through openConversation.
                itemView.click { MessagePageSocial.openConversation(this@MessagePageFragment, item.type, item.targetId, item.name) }
            }
        }
        notices = binding.noticesList.setup {
            addType<SiteNoticeEvent>(R.layout.item_site_notice)
            onBind {
                val item = getModel<SiteNoticeEvent>()
                itemView.findViewById<TextView>(R.id.tvNoticeTitle).text = item.title
                itemView.findViewById<TextView>(R.id.tvNoticeContent).text = item.content
            }
        }
        // Pull to refresh and the refresh() calls in initData and on unread events all load the
        // summaries through this handler.
        binding.page.onRefresh { loadSummaries() }
        binding.openPushText.click {
            // Opens the system notification settings; EXTRA_APP_PACKAGE names this app as the one
            // to show.
            startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName))
        }
        binding.goLoginText.click { startActivity(Intent(requireContext(), LoginActivity::class.java)) }
        binding.addIcon.click { publish.precheck() }
        // Observed with the view lifecycle, so a toast appears only while the view exists. True
        // gives the success text and false gives the failure text.
        publish.state.observe(viewLifecycleOwner) { ok ->
            Toast.makeText(requireContext(), if (ok) R.string.publish_precheck_ok else R.string.publish_precheck_failed, Toast.LENGTH_SHORT).show()
        }
        binding.bannerCloseIcon.click {
            pushBannerClosed = true
            // Hides the banner at once. Later showGuides calls keep it hidden because the flag is
            // now set.
            binding.pushBannerLayout.gone()
        }
        binding.siteNoticeItem.click {
            // A tap marks every notice as seen: the local count goes to zero, and FlowTracker
            // records how many notices it holds, so a recreated page subtracts them. Example: five
            // notices are held and the entry is tapped; if FlowTracker later holds six, a new page
            // replays six, subtracts five and shows 1.
            unreadNotices = 0
            FlowTracker.siteNoticesRead = FlowTracker.siteNotices.size
            showNoticeCount()
        }
        // Shows the starting count, which is zero here, so the badge starts hidden.
        showNoticeCount()
    }

    override fun initObserve() {
        val scope = viewLifecycleOwner.lifecycleScope
        // Any unread-count change reloads the summaries through the onRefresh handler.
        FlowEvent.observeForever(scope, MessageUnreadChangedEvent::class.java) { binding.page.refresh() }
        // Inserts each notice at the top and counts it as unread.
        val onNotice = { notice: SiteNoticeEvent ->
            notices.mutable.add(0, notice)
            notices.notifyItemInserted(0)
            unreadNotices++
            showNoticeCount()
        }
        // Replays the notices FlowTracker already holds through the same path. Each one goes to
        // the top, so the last one held ends up first.
        FlowTracker.siteNotices.forEach(onNotice)
        // The replay counted every held notice; the ones read on an earlier tap are taken off
        // here.
        unreadNotices -= FlowTracker.siteNoticesRead
        showNoticeCount()
        // Subscribes only after the replay, so later notices add to the adjusted count.
        FlowEvent.observeForever(scope, SiteNoticeEvent::class.java, onNotice)
    }

    override fun initData() {
        // First load of the summaries, through the onRefresh handler.
        binding.page.refresh()
        MessagePageSocial.loadDiscoverGroups(this, binding.discoverList, binding.discoverTitle)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, because login or the system notification setting can change
        // while the page is away.
        showGuides()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment that is shown again gets no onResume, so the guides are rechecked here
        // too. The view check skips calls made when there is no view to update.
        if (!hidden && view != null) showGuides()
    }

    /** The login guide while logged out; the push banner while notifications are off, until closed. */
    private fun showGuides() {
        binding.loginGuideLayout.visibleOrGone(!UserCache.hasToken)
        binding.pushBannerLayout.visibleOrGone(!pushBannerClosed && !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())
    }

    private fun showNoticeCount() {
        binding.siteNoticeUnreadText.text = unreadNotices.toString()
        binding.siteNoticeUnreadText.visibleOrGone(unreadNotices > 0)
    }

    private fun loadSummaries() {
        val page = binding.page
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    // page.index is the page the layout is on, so one call serves both refresh and
                    // load-more. The request runs on the IO dispatcher.
                    loadMessageSummaries("/message/conversations", null) { it.param("page", page.index) }
                }
                // hasMore tells the page layout whether another load-more is allowed after this
                // page.
                page.addData(data.list, summaries, hasMore = { data.hasMore })
            } catch (e: CancellationException) {
                // Rethrown so that cancellation, when the view's lifecycle ends, is not treated as
                // a failed load.
                throw e
            } catch (e: Exception) {
                // Both calls are made so that whichever of refresh or load-more is running ends,
                // marked as failed.
                page.finishRefresh(false)
                page.finishLoadMore(false)
            }
        }
    }
}
