/*
 * Runs one live room: it reads the room id, title, match id and sport from its intent, loads the
 * room's LiveItem through the view model and reacts to each new item. onLiveItem shows the end
 * review once the room stops, points the chat tab at the chat room and fetches that room's chat
 * key. It also starts a single heartbeat loop that reloads the item, and builds the player from
 * the first item that has a stream url. Tabs are fragments tagged "live_tab_<index>" in one
 * container, hidden and shown rather than replaced. Sent comments are counted for the next
 * heartbeat.
 */
package com.dorvetor.qyty.ui.live

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LiveContentReportRequest
import com.dorvetor.qyty.data.LiveFeedbackSubmitRequest
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.LiveLoginPromptPolicy
import com.dorvetor.qyty.databinding.ActivityLiveDetailBinding
import com.dorvetor.qyty.databinding.DialogLiveEndReviewBinding
import com.dorvetor.qyty.service.LiveFloatingWindowService
import com.dorvetor.qyty.ui.event.BasketballLineupFragment
import com.dorvetor.qyty.ui.event.FootballLineupFragment
import com.dorvetor.qyty.ui.event.FootballLiveFragment
import com.dorvetor.qyty.ui.event.FootballSituationFragment
import com.dorvetor.qyty.ui.mine.LoginActivity
import com.dorvetor.tybase.base.ShyBaseActivity
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.im.RongChatRoomManager
import com.dorvetor.tybase.model.LiveChatMessage
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.showToast
import com.hy.stvideo.R
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CommentDialog
import unnamed.CommentInputDialogHelper
import unnamed.DialogClickHandler
import unnamed.DispatchLambda
import unnamed.GuestHdLayoutHelper
import unnamed.LiveCastController
import unnamed.LiveEndReviewDialog
import unnamed.LivePlaybackState
import unnamed.LiveViewModel
import unnamed.showLoginPromptAfterDelay
import unnamed.PlayerController
import unnamed.ReviewCallback
import unnamed.ReviewState
import unnamed.SwitchLambda
import unnamed.fetchChatKey
import unnamed.liveGuestEntryLoop
import unnamed.loadLiveItem
import unnamed.postNet
import unnamed.sendHeartbeat
import unnamed.watchThreshold

/**
 * The live room: the player with its title and buttons, the chat and schedule tabs and the
 * comment field. Started by openAnchorLiveRoom with the room id and its title. Guests are asked
 * to log in after two minutes and stopped at the watch limit.
 */
class LiveDetailActivity : ShyBaseActivity<LiveViewModel, Any, ActivityLiveDetailBinding>() {
    /**
     * 0 when the extra is missing; used by every load, heartbeat and feedback request.
     */
    val liveId: Int get() = intent.getIntExtra(EXTRA_LIVE_ID, 0)
    /** The match the room streams, when opened from a match row: it adds the match tabs. */
    val matchId: String get() = intent.getStringExtra(EXTRA_MATCH_ID).orEmpty()
    /**
     * "basketball" hides the situation tab and picks the basketball lineup; any other value gets
     * the football pages.
     */
    val sport: String get() = intent.getStringExtra(EXTRA_SPORT).orEmpty()
    /**
     * Index order matters: tabIds[i], the tag "live_tab_i" and case i in createTab all name the
     * same tab.
     */
    private val tabIds = intArrayOf(R.id.tvTabChat, R.id.tvTabSchedule, R.id.tvTabPrivateChat, R.id.tvTabSituation, R.id.tvTabLineup, R.id.tvTabAnchors)

    /** Time watched while the screen is resumed. */
    var watchedMs = 0L
    var loginPromptTriggered = false
    var loginPromptPolicy: LiveLoginPromptPolicy? = null
    /**
     * The pending delayed login prompt; onLoginPromptPolicyChanged cancels it when the policy is
     * disabled.
     */
    var loginPromptJob: Job? = null
    private val promptController = PromptController()
    /**
     * Built once, from the first item that has a url, and released in onDestroy.
     */
    var player: Player? = null
    /** Comments sent since the last heartbeat. */
    private var danmakuCount = 0
    /**
     * Non-null once the heartbeat loop runs, which keeps later items from starting a second loop.
     */
    private var heartbeatJob: Job? = null
    /**
     * Set by the first showEndReview and never cleared, so the review appears at most once per
     * activity, even after it is dismissed.
     */
    private var endReview: LiveEndReviewDialog? = null
    /**
     * Assigned in initView; sendComment is reached only through this helper.
     */
    private lateinit var commentInput: CommentInputDialogHelper

    fun getPromptController(): PromptController = promptController

    /** The cast button's controller (the click: SwitchLambda's last case). */
    val castController by lazy { LiveCastController(this, lifecycleScope) { viewModel.liveItem.value } }

    override fun initView(binding: ActivityLiveDetailBinding) {
        binding.tvTitle.text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        tabIds.forEachIndexed { i, id -> findViewById<View>(id).click { showTab(i) } }
        // The match tabs are switched on only for rooms opened with a match id; otherwise they
        // keep the visibility the layout gives them.
        if (matchId.isNotBlank()) {
            findViewById<View>(R.id.tvTabSituation).visibility = if (sport == "basketball") View.GONE else View.VISIBLE
            findViewById<View>(R.id.tvTabLineup).visibility = View.VISIBLE
            findViewById<View>(R.id.tvTabAnchors).visibility = View.VISIBLE
        }
        binding.tvReport.click {
            AlertDialog.Builder(this)
                .setItems(arrayOf(getString(R.string.live_detail_report_anchor), getString(R.string.live_detail_report_room)), DialogClickHandler(3, this))
                .show()
        }
        binding.tvFloatingWindow.click {
            // Without overlay permission it only opens this app's system settings page and stays
            // here, so the user has to tap again after granting it.
            if (!Settings.canDrawOverlays(this)) return@click startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            // The service receives all of this activity's extras plus the current title and the
            // stream url, which is empty while no item has loaded; then the activity finishes.
            startService(Intent(this, LiveFloatingWindowService::class.java).putExtras(intent).putExtra(EXTRA_TITLE, binding.tvTitle.text.toString())
                .putExtra(LiveFloatingWindowService.EXTRA_URL, viewModel.liveItem.value?.url.orEmpty()))
            finish()
        }
        binding.tvCast.click { SwitchLambda(29, castController)(it) }
        // Gives the helper four callbacks: whether the landscape field is shown, whether the
        // screen is landscape, a way to focus the landscape field, and a way to send the text.
        commentInput = CommentInputDialogHelper(
            this,
            binding,
            { binding.etCommentLandscape.visibility == View.VISIBLE },
            { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE },
            { binding.etCommentLandscape.requestFocus() },
            { text, reply -> sendComment(text, reply) },
        )
        binding.etComment.click { commentInput.showCommentDialog() }
        binding.etCommentLandscape.click { commentInput.showCommentDialog() }
        // The chat tab is made here, before any item has loaded, so its chat-room id starts empty
        // and onLiveItem rewrites its arguments later.
        showTab(0)
        refreshLoginState()
    }

    override fun initObserve() {
        viewModel.liveItem.observe(this) { item -> if (item != null) onLiveItem(item) }
        // The first load of the room; later loads come from the heartbeat loop.
        viewModel.launch(false, { }, viewModel.loadLiveItem(liveId))
        lifecycleScope.launch { liveGuestEntryLoop(this@LiveDetailActivity) }
        // Only guests get the delayed prompt; its job is kept so that a disabled policy can cancel
        // it.
        if (shouldShowLoginPrompt()) loginPromptJob = lifecycleScope.launch { showLoginPromptAfterDelay(this@LiveDetailActivity) }
        // Guests only: the watch-limit check runs with WATCH_LIMIT_MS, five minutes.
        if (isWatchLimitEnabled()) lifecycleScope.launch { watchThreshold(this, this@LiveDetailActivity, WATCH_LIMIT_MS) }
    }

    private fun onLiveItem(item: LiveItem) {
        // A room that is no longer live gets the end review; showEndReview ignores the calls after
        // the first.
        if (!item.isLive) showEndReview(item)
        if (item.title.isNotBlank()) binding.tvTitle.text = item.title
        (supportFragmentManager.findFragmentByTag("live_tab_0") as? LiveDetailChatFragment)?.arguments =
            bundleOf(LiveDetailChatFragment.ARG_CHATROOM_ID to item.chatroomId)
        val roomId = item.chatroomId
        // Skipped when the key is already in chatKeys or a fetch for the same room is pending, so
        // two items for room "r1" arriving before its key returns start only one fetch.
        if (roomId.isNotBlank() && roomId !in viewModel.chatKeys && viewModel.pendingKeyRoomId != roomId) {
            viewModel.pendingKeyRoomId = roomId
            viewModel.launch(false, { }) { fetchChatKey(this, viewModel, roomId) }
        }
        // One loop per activity, running in lifecycleScope so it stops when the activity is
        // destroyed.
        if (heartbeatJob == null) heartbeatJob = lifecycleScope.launch {
            while (isActive) {
                delay(HEARTBEAT_MS)
                // The counter is read and reset before the request goes out, so comments sent
                // while it runs count toward the next beat.
                val sent = danmakuCount
                danmakuCount = 0
                // Reports the interval as 60 s; runCatching keeps a failed heartbeat from ending
                // the loop.
                runCatching { sendHeartbeat(this, viewModel, liveId, sent, (HEARTBEAT_MS / 1000).toInt(), "", "", 0, "", "", "") }
                viewModel.launch(false, { }, viewModel.loadLiveItem(liveId)) // a live that ends meanwhile shows the review
            }
        }
        // Later items with a different url do not rebuild the player.
        if (player == null && item.url.isNotBlank()) {
            player = ExoPlayer.Builder(this).build().also {
                binding.playerView.player = it
                it.addListener(LivePlaybackState(lifecycleScope, item.url))
                it.addListener(PlayerController(lifecycleScope, binding.playerView))
                it.setMediaItem(MediaItem.fromUri(item.url))
                it.prepare()
                it.play()
            }
        }
    }

    /** Back from a successful login, the prompt goes and playback goes on. */
    override fun onResume() {
        super.onResume()
        // Continues only when the user now has a token and the prompt is still on screen; for a
        // guest, or when no prompt is showing, it returns here.
        if (shouldShowLoginPrompt() || promptController.dialog?.isShowing != true) return
        promptController.dialog?.dismiss()
        refreshLoginState()
        player?.play()
    }

    override fun onDestroy() {
        promptController.dialog?.dismiss()
        player?.release()
        super.onDestroy()
    }

    /**
     * Shows tab [index] (0 chat, 1 schedule, 2 private chat; a match's 3 situation, 4 lineups,
     * 5 anchors), made on its first showing.
     */
    fun showTab(index: Int) {
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        // Every fragment in the manager is hidden, then the tab is shown if it exists or added
        // under its tag; commitNow applies this at once, so tab 0 can be found right after the
        // showTab(0) in initView.
        fm.fragments.forEach { tx.hide(it) }
        val tab = fm.findFragmentByTag("live_tab_$index")
        if (tab != null) tx.show(tab) else tx.add(R.id.fragmentContainer, createTab(index), "live_tab_$index")
        tx.commitNow()
        tabIds.forEachIndexed { i, id ->
            findViewById<TextView>(id).setTextColor(getColor(if (i == index) R.color.live_category_tab_text_selected else R.color.live_category_tab_text_normal))
        }
    }

    /**
     * Reads the current item only once: a tab made before the item loads keeps anchor uid 0 and
     * empty names, because later items rewrite only the chat tab's arguments.
     */
    private fun createTab(index: Int): Fragment {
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
            2 -> LiveDetailPrivateChatFragment.newInstance((item?.anchorUid ?: 0).toLong())
            3 -> FootballSituationFragment().apply { arguments = bundleOf("match_id" to this@LiveDetailActivity.matchId) }
            4 -> (if (sport == "basketball") BasketballLineupFragment() else FootballLineupFragment()).apply { arguments = bundleOf("match_id" to this@LiveDetailActivity.matchId) }
            5 -> FootballLiveFragment().apply { arguments = bundleOf("live_room_mode" to true, "anchor_uid" to (item?.anchorUid ?: 0)) }
            else -> LiveDetailChatFragment().apply {
                arguments = bundleOf(LiveDetailChatFragment.ARG_CHATROOM_ID to item?.chatroomId.orEmpty())
            }
        }
    }

    /**
     * Null until tab 0 exists; messages sent to it before then are dropped.
     */
    private val chatFragment get() = supportFragmentManager.findFragmentByTag("live_tab_0") as? LiveDetailChatFragment

    /** Adds a system line to the chat. */
    fun showMessage(text: String) {
        chatFragment?.addMessage(LiveChatMessage(getString(R.string.live_chat_system_name), text, isSystem = true))
    }

    /** Sends a comment to the room's chat; once sent it becomes a row and the input is cleared. */
    private fun sendComment(text: String, reply: (String?) -> Unit) {
        val roomId = viewModel.liveItem.value?.chatroomId.orEmpty()
        // With blank text or no chat room yet, reply(null) is called at once and nothing is sent.
        if (text.isBlank() || roomId.isBlank()) return reply(null)
        // A null result means the send failed: a toast, then reply(null). Otherwise the comment is
        // counted for the heartbeat, added as a row under the user's nickname (or the sender id
        // when that is blank), and reply("") is called.
        RongChatRoomManager.sendChatRoomText(roomId, text) { sent ->
            if (sent == null) {
                showToast(getString(R.string.live_detail_send_failed))
                reply(null)
            } else {
                danmakuCount++
                chatFragment?.addMessage(LiveChatMessage(UserCache.instance.nickname.ifBlank { sent.senderUserId }, sent.content, senderId = sent.senderUserId, sentTime = sent.sentTime))
                reply("")
            }
        }
    }

    /**
     * Reports the room or its anchor ([type] "anchor"/"room"), or the chat [message] when one is
     * given (POST /api/live/chat/report).
     */
    fun onTargetTypeSelected(type: String, message: LiveChatMessage?) {
        val item = viewModel.liveItem.value
        // With a message the target is "message" and the sender fields come from that message;
        // without one they fall back to the anchor and room title, so reporting the anchor gives
        // ("anchor", room id, "", 0, anchor uid, anchor name, title, "anchor").
        val request = LiveContentReportRequest(
            if (message != null) "message" else type,
            item?.chatroomId.orEmpty(),
            message?.uid.orEmpty(),
            message?.sentTime ?: 0L,
            message?.senderId ?: item?.anchorUid?.toString().orEmpty(),
            message?.name ?: item?.anchor.orEmpty(),
            message?.content ?: item?.title.orEmpty(),
            type,
        )
        lifecycleScope.launch {
            // Any exception thrown on the IO dispatcher counts as not sent and shows the failure
            // toast.
            val sent = runCatching {
                withContext(Dispatchers.IO) {
                    (HostManager.currentHost + "/api/live/chat/report").postNet<String> { DispatchLambda(5, request).invoke(this) }
                }
            }.isSuccess
            showToast(getString(if (sent) R.string.live_detail_report_sent else R.string.live_detail_report_failed))
        }
    }

    /** The end-of-live review, once the room's item is no longer live: rate, then submit the feedback. */
    private fun showEndReview(item: LiveItem) {
        if (endReview != null) return
        // Its first callback posts the feedback through sendFeedback, and its last finishes the
        // activity.
        val review = LiveEndReviewDialog(this, liveId, item.title, item.anchor, item.viewers, 0, item.anchorUid, item.anchor, null,
            ReviewCallback { sendFeedback() }, ReviewCallback { }, { }, { finish() })
        val reviewBinding = DialogLiveEndReviewBinding.inflate(layoutInflater)
        review.binding = reviewBinding
        // Rate moves the dialog to the form; submit passes the current review data to the review's
        // onSubmit.
        reviewBinding.rateButton.click { review.showState(ReviewState.FORM) }
        reviewBinding.submitButton.click { review.onSubmit.invoke(review.reviewData) }
        review.dialog = CommentDialog(this).apply {
            setContentView(reviewBinding.root)
            // Closing the dialog also dismisses the review object.
            setOnDismissListener { review.dismiss() }
            show()
        }
        // The summary is bound before the first state is shown, and that first state is SUMMARY.
        review.bindSummary()
        review.showState(ReviewState.SUMMARY)
        endReview = review
    }

    /** Posts the review's scores and tags as the room's feedback; sent, the review thanks. */
    private fun sendFeedback() {
        val review = endReview ?: return
        // Tags are sent comma-joined, so ["clear", "fun"] gives "clear,fun".
        val request = LiveFeedbackSubmitRequest(liveId, review.serviceScore, review.contentScore,
            review.serviceTags.joinToString(","), review.contentTags.joinToString(","), "", 0, "")
        lifecycleScope.launch {
            val sent = runCatching {
                withContext(Dispatchers.IO) {
                    (HostManager.currentHost + "/api/live/feedback").postNet<String> { DispatchLambda(6, request).invoke(this) }
                }
            }.isSuccess
            // Success moves the review to its success state; on failure only a toast shows and the
            // review stays where it was.
            if (sent) review.showState(ReviewState.SUCCESS) else showToast(getString(R.string.live_detail_report_failed))
        }
    }

    fun pausePlayback() {
        player?.pause()
    }

    /** Stops a guest at the watch limit: the login prompt with no way to close it but logging in. */
    fun showWatchLimit(reason: String) {
        // showClose false also makes the dialog not cancelable, so Back and outside taps cannot
        // close it.
        promptController.show(false)
    }

    fun showLoginPrompt() {
        promptController.show(true)
    }

    fun onLoginPromptPolicyChanged() {
        val policy = loginPromptPolicy ?: return
        // Only a disabled policy acts here, by cancelling the pending delayed prompt; an enabled
        // one changes nothing.
        if (!policy.enabled) loginPromptJob?.cancel()
    }

    /** Guests get the log-in hint in the comment fields. */
    fun refreshLoginState() {
        val hint = getString(if (shouldShowLoginPrompt()) R.string.live_detail_login_to_comment else R.string.live_detail_comment_hint)
        binding.etComment.hint = hint
        binding.etCommentLandscape.hint = hint
    }

    /** The guest prompt over the room (an HD poster, with or without a close button); a tap on it opens the login. */
    inner class PromptController {
        var dialog: Dialog? = null

        fun show(showClose: Boolean) {
            // Dismisses any earlier prompt first, so only one prompt is on screen at a time.
            dialog?.dismiss()
            val root = LayoutInflater.from(this@LiveDetailActivity).inflate(R.layout.dialog_live_guest_prompt, null, false)
            dialog = Dialog(this@LiveDetailActivity).apply {
                setContentView(root)
                setCancelable(showClose)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Fills the screen over a transparent background.
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                root.findViewById<View>(R.id.tvGuestHdClose).click { dismiss() }
                // Login opens over this room; when the user comes back with a token, onResume
                // closes the prompt and resumes playback.
                root.findViewById<View>(R.id.ivGuestHdPoster).click { startActivity(Intent(this@LiveDetailActivity, LoginActivity::class.java)) }
                show()
            }
            GuestHdLayoutHelper.applyGuestHdLayout(this@LiveDetailActivity, root, showClose)
        }
    }

    companion object {
        const val EXTRA_LIVE_ID = "extra_live_id"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_MATCH_ID = "extra_match_id"
        const val EXTRA_SPORT = "extra_sport"
        /** A guest's watch time before playback stops. */
        const val WATCH_LIMIT_MS = 5 * 60_000L
        /**
         * The heartbeat period, also reported to the server in seconds (60).
         */
        const val HEARTBEAT_MS = 60_000L

        /** The watch limit holds for guests. */
        @JvmStatic
        fun isWatchLimitEnabled(): Boolean = shouldShowLoginPrompt()

        /** Guests (no user token) are asked to log in. */
        @JvmStatic
        fun shouldShowLoginPrompt(): Boolean = UserCache.instance.token.isBlank()

        /** The wait before the next guest-entry line: 10 to 30 s. */
        @JvmStatic
        fun delayFor(activity: LiveDetailActivity): Long = Random.nextLong(10_000L, 30_001L)
    }
}
