/*
 * Packs many unrelated one-argument callbacks into one class: `kind` picks a branch of `invoke`,
 * `target` is the captured object that branch works on, and `p1` is the argument the caller
 * passes. The branches cover list binders for recycler rows, continuation and future completers,
 * request parameter setters, failure reporters, a match filter predicate and a cast-button click
 * handler. Each branch casts `target`, and `p1` where it reads it, to its own expected types, so
 * the creator must pair each kind with a matching target. The return value depends on the branch:
 * most return Unit, and others return a String, a Boolean, a ViewPager2 or the result of a call.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import coil3.transform.Transformation

import com.drake.brv.BindingAdapter
import com.drake.net.request.BodyRequest
import com.drake.net.request.UrlRequest
import com.google.common.util.concurrent.ListenableFuture
import com.hy.stvideo.R
import com.dorvetor.qyty.data.BasketballLineupPlayer
import com.dorvetor.qyty.data.GeetestValidateData
import com.dorvetor.qyty.data.KeyEventData
import com.dorvetor.qyty.data.MatchAnchorItem
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.TextCheckResult
import com.dorvetor.qyty.data.WorldCupVisibilityStore
import com.dorvetor.qyty.databinding.ItemMatchAnchorBinding
import com.dorvetor.qyty.ui.database.DatabaseCenterActivity
import com.dorvetor.qyty.ui.database.DatabasePageFragment
import com.dorvetor.qyty.ui.event.BasketballMatchFragment
import com.dorvetor.qyty.ui.event.FootballDetailBaseFragment
import com.dorvetor.qyty.ui.event.FootballLiveFragment
import com.dorvetor.qyty.ui.event.FootballSituationFragment
import com.dorvetor.qyty.ui.event.view.DirectionalViewPagerHost
import com.dorvetor.qyty.ui.event.view.KeyEventTimelineView
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.invisible
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.showToast
import com.dorvetor.tybase.utils.visible

import java.io.IOException
import java.util.concurrent.CompletableFuture

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

import okio.ForwardingFileSystem
import okio.Path

/**
 * Single-argument callback whose behaviour is chosen by [kind]; [target] is the captured receiver.
 */
class SwitchLambda(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {

    /**
     * The fragment argument is not stored. Only the adapter becomes the target, and kind 23
     * selects the key-event timeline row binder.
     */
    constructor(fragment: FootballSituationFragment, adapter: BindingAdapter) :
            this(23, adapter)

    /**
     * Unchecked casts are needed for the generic targets, such as ReceiveChannel,
     * CompletableFuture and ListenableFuture.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // A kind paired with the wrong target or argument type throws ClassCastException at the
        // cast. Any kind outside 0–28, including negatives, falls through to the cast-controller
        // branch at the end.
        return when (kind) {
            // Formats one collection element. If the element is the collection itself, a
            // placeholder is printed instead of recursing forever. A null element becomes "null"
            // through Kotlin's nullable toString.
            0 -> {
                val self = target as Collection<*>
                if (p1 === self) "(this Collection)" else p1.toString()
            }
            // Resumes the suspended load with an empty list whatever p1 holds. A continuation may
            // be resumed only once, so invoking this twice on the same request throws
            // IllegalStateException.
            1 -> {
                (target as ListLoadRequest).continuation.resume(emptyList())
                Unit
            }
            // Picks the yes or no starter label from the player's starter flag, using the
            // formatter's context.
            2 -> {
                val formatter = target as LineupStarterFormatter
                val player = p1 as BasketballLineupPlayer
                formatter.context.getString(if (player.starter) R.string.basketball_lineup_starter_yes else R.string.basketball_lineup_starter_no)
            }
            // Closes the search UI. It clears the text and removes any pending debounced runnable
            // before nulling it, so a queued search cannot fire later. Then it hides the bar and
            // the cancel button and calls applySearch with an empty query.
            3 -> {
                val self = target as BasketballMatchFragment
                self.binding.etSearch.setText("")
                self.searchRunnable?.let { self.searchHandler.removeCallbacks(it) }
                self.searchRunnable = null
                self.binding.etSearch.clearFocus()
                self.binding.searchBar.gone()
                self.binding.searchCancel.gone()
                val binding = self.bindingOrNull()
                if (binding != null) {
                    // The keyboard is hidden only when the binding still exists and the service
                    // really is an InputMethodManager. Otherwise this step is skipped.
                    self.context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let {
                        (it as? InputMethodManager)
                    }?.hideSoftInputFromWindow(
                        binding.etSearch.windowToken, 0
                    )
                }
                self.applySearch("")
                Unit
            }
            // A null cause cancels the channel with no cause. A CancellationException is reused as
            // it is, and any other throwable is wrapped so the original failure survives as the
            // cause.
            4 -> (target as ReceiveChannel<Any?>).cancel((p1 as Throwable?)?.let {
                it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it)
            })
            // Adds all five captcha parameters only when validation data is present and valid.
            // With null or invalid data the request is left unchanged.
            5 -> {
                val data = target as GeetestValidateData?
                val req = p1 as BodyRequest
                if (data != null && data.isValid()) {
                    req.param("geetest_captcha_id", data.captchaId)
                    req.param("geetest_lot_number", data.lotNumber)
                    req.param("geetest_pass_token", data.passToken)
                    req.param("geetest_gen_time", data.genTime)
                    req.param("geetest_captcha_output", data.captchaOutput)
                }
                Unit
            }
            6 -> {
                val a = target as ChatRoomClickAction
                a.invoke()
                Unit
            }
            // Reports a failed content check with code 0 and a fixed retry message; p1 is ignored.
            7 -> {
                val f = target as TextCheckCallback
                f.invoke(
                    TextCheckResult(
                        0,
                        message = "内容审核失败，请稍后重试"
                    )
                )
                Unit
            }
            // Reports failure by passing false; the argument is ignored.
            8 -> {
                val h = target as SuccessCallback
                h.invoke(false)
                Unit
            }
            9 -> {
                val h = target as SuccessCallback
                h.invoke(false)
                Unit
            }
            // Passes the exception's message to the recall callback, or a fixed failure text when
            // the message is null.
            10 -> {
                val f = target as RecallResultCallback
                val e = p1 as Exception
                f.invoke(false, e.message ?: "撤回失败")
                Unit
            }
            // Sets up a first-page request: page is always 1 and limit comes from the loader's
            // pageSize.
            11 -> {
                val self = target as PagedListLoader
                val req = p1 as UrlRequest
                req.param("page", 1)
                req.param("limit", self.pageSize)
                Unit
            }
            12 -> {
                val a = target as ActionResultCallback
                a.invoke(false)
                Unit
            }
            // Copies the contextual serializer's descriptor annotations onto the descriptor being
            // built.
            13 -> {
                (p1 as ClassSerialDescriptorBuilder).annotations = (target as ContextualSerializer<*>).descriptor.annotations
                Unit
            }
            14 -> {
                val self = target as DatabaseCenterActivity
                self.finish()
                Unit
            }
            // Only a non-null, non-empty list replaces dataList and triggers a render. Null or
            // empty results keep the previous data on screen.
            15 -> {
                val self = target as DatabasePageFragment
                val list = p1 as List<*>?
                if (list != null && !list.isEmpty()) {
                    self.dataList = list as List<Nothing>
                    self.renderList()
                }
                Unit
            }
            // Returns the child at index p1 if it is a ViewPager2. It returns null if the child is
            // some other view or the index has no child.
            16 -> {
                (target as DirectionalViewPagerHost).getChildAt(p1 as Int) as? ViewPager2
            }
            // Resumes the optional load with null.
            17 -> {
                (target as OptionalLoadRequest).continuation.resume(null)
                Unit
            }
            18 -> {
                val situation = target as SubmitResultCallback
                situation.invoke(false)
                Unit
            }
            // An IOException only marks the cache journal as having errors. The exception is not
            // rethrown.
            19 -> {
                p1 as IOException
                (target as DiskLruCache).hasJournalErrors = true
                Unit
            }
            20 -> {
                val cont = target as WorldCupVisibilityRequest
                // Resumes with true when the World Cup entry should currently be shown, that is,
                // when the store says not to hide it.
                cont.continuation.resume(!WorldCupVisibilityStore.shouldHideWorldCupNow())
                Unit
            }
            21 -> {
                (target as ListQueryRequest).continuation.resume(emptyList())
                Unit
            }
            // Binds one anchor row. On the first bind of a holder, the binding is created by
            // calling the static bind(View) method reflectively and cached in viewBinding, so
            // later binds reuse it.
            22 -> {
                val fragment = target as FootballLiveFragment
                val vh = p1 as BindingAdapter.BindingViewHolder
                val item = vh.getModel<MatchAnchorItem>()
                val binding = if (vh.viewBinding == null) {
                    val bindMethod = ItemMatchAnchorBinding::class.java.getMethod("bind", *arrayOf(View::class.java))
                    val bound = bindMethod.invoke(null, vh.itemView)
                    (bound as ItemMatchAnchorBinding).also { vh.viewBinding = it }
                } else {
                    vh.viewBinding as ItemMatchAnchorBinding
                }
                val tvFollow = binding.tvFollow
                val ctx = fragment.requireContext()
                // True only in live-room mode when the item's uid equals the anchor_uid argument.
                // Missing arguments or a missing key count as 0.
                val isCurrentAnchor = fragment.isLiveRoomMode() && item.uid == (fragment.arguments?.getInt("anchor_uid", 0) ?: 0)

                binding.ivAvatar.loadImg(
                    UrlUtils.fullUrl(item.avatar),
                    isCircle = true
                )
                // Falls back to the title when the anchor name is blank.
                binding.tvName.text = if (item.name.isBlank()) item.title else item.name
                binding.tvFans.text = "粉丝数 ${item.followerCount}"
                // Live anchors get the live label, background and highlight color. All others get
                // the pending label with muted colors.
                if (item.isLive) {
                    tvFollow.text = resString(R.string.follow_live_on)
                    tvFollow.setBackgroundResource(R.drawable.bg_anchor_live_btn)
                    tvFollow.setTextColor(ContextCompat.getColor(ctx, com.dorvetor.tybase.R.color.color_4CC0FF))
                } else {
                    tvFollow.text = resString(R.string.match_anchor_pending)
                    tvFollow.setBackgroundResource(R.drawable.bg_follow_btn_followed)
                    tvFollow.setTextColor(ContextCompat.getColor(ctx, com.dorvetor.tybase.R.color.detail_text_mid))
                }
                // The click listener is set again on every bind, so a recycled view always opens
                // the item it currently shows.
                vh.itemView.click {
                    AnchorClickLambda(fragment, item, isCurrentAnchor, ctx, 1).invoke(vh.itemView)
                }
                Unit
            }
            // Binds one key-event row of the match timeline, with home-team events on one side and
            // away-team events on the other.
            23 -> {
                val bindingAdapter = target as BindingAdapter
                val holder = p1 as BindingAdapter.BindingViewHolder
                val itemView = holder.itemView
                val item = holder.getModel<KeyEventData>()

                // The first and last rows hide the connector line on their outer side. For
                // example, with three events, position 0 has no top line and position 2
                // (lastIndex) has no bottom line.
                val isFirst = holder.modelPosition == 0
                val isLast = holder.modelPosition == bindingAdapter.mutable.lastIndex

                val layoutHomeCard = itemView.findViewById<View>(R.id.layoutHomeCard)
                val layoutAwayCard = itemView.findViewById<View>(R.id.layoutAwayCard)
                val tvHomeContent = itemView.findViewById<TextView>(R.id.tvHomeContent)
                val tvHomeContent2 = itemView.findViewById<TextView>(R.id.tvHomeContent2)
                val tvAwayContent = itemView.findViewById<TextView>(R.id.tvAwayContent)
                val tvAwayContent2 = itemView.findViewById<TextView>(R.id.tvAwayContent2)
                val tvHomeIcon = itemView.findViewById<TextView>(R.id.tvHomeIcon)
                val tvAwayIcon = itemView.findViewById<TextView>(R.id.tvAwayIcon)
                val timelineView = itemView.findViewById<KeyEventTimelineView>(R.id.timelineView)

                // Both cards are made visible first because row views are recycled. The team
                // switch below then hides the side that does not apply.
                layoutHomeCard.visible()
                layoutAwayCard.visible()
                timelineView.visible()

                // Marker rows show their content text in the timeline bubble instead of a
                // formatted minute.
                val stamp = if (item.iconType == "marker") item.content
                else FootballDetailBaseFragment.formatMinute(item.occurTime, item.overTime)
                timelineView.setMinuteText(stamp)
                timelineView.showTopLine = !isFirst
                timelineView.showBottomLine = !isLast
                timelineView.invalidate()

                // Unknown icon types fall back to a bullet.
                val iconText = when (item.iconType) {
                    "goal" -> "⚽"
                    "yellow_card" -> "🟨"
                    "red_card" -> "🟥"
                    "substitution" -> "🔁"
                    "corner" -> "🚩"
                    else -> "•"
                }

                // Team 1 fills the home card and team 2 fills the away card. Any other value
                // leaves both cards invisible, which keeps their space in the layout.
                when (item.team) {
                    1 -> {
                        layoutHomeCard.visible()
                        layoutAwayCard.invisible()
                        if (ThemeConfig.useIconBackground()) tvHomeIcon.setBackgroundResource(R.drawable.bg_football_situation_icon_home)
                        tvHomeIcon.text = iconText
                        tvHomeContent.text = item.content
                        tvHomeContent2.text = item.content2
                        // The second content line collapses entirely when it is blank.
                        tvHomeContent2.visibility = if (item.content2.isBlank()) View.GONE else View.VISIBLE
                    }
                    2 -> {
                        layoutHomeCard.invisible()
                        layoutAwayCard.visible()
                        if (ThemeConfig.useIconBackground()) tvAwayIcon.setBackgroundResource(R.drawable.bg_football_situation_icon_away)
                        tvAwayIcon.text = iconText
                        tvAwayContent.text = item.content
                        tvAwayContent2.text = item.content2
                        tvAwayContent2.visibility = if (item.content2.isBlank()) View.GONE else View.VISIBLE
                    }
                    else -> {
                        layoutHomeCard.invisible()
                        layoutAwayCard.invisible()
                    }
                }
                Unit
            }
            // Passes the path to the file system's result hook, tagged with the listRecursively
            // function name, and returns the hook's result.
            24 -> (target as ForwardingFileSystem).onPathResult(p1 as Path, "listRecursively")
            // A null cause completes the future normally with Unit. Any other cause completes it
            // exceptionally with that throwable.
            25 -> {
                val future = target as CompletableFuture<Any?>
                val cause = p1 as Throwable?
                if (cause == null) future.complete(Unit) else future.completeExceptionally(cause)
            }
            // Match filter predicate. Any anchor data or a video flag keeps the match, and a blank
            // status drops it. A finished basketball match is also dropped. Otherwise the match is
            // kept only if its status contains none of the listed keywords. The non-basketball
            // list has one extra keyword.
            26 -> {
                val match = p1 as MatchItem
                if (match.anchorCount > 0 || match.anchorLiveId > 0 || match.anchorAvatars.isNotEmpty() || match.anchorNames.isNotEmpty() || match.showVideo) {
                    true
                } else {
                    // The status is trimmed once here, so all the checks below see it without
                    // surrounding whitespace.
                    val status = match.status.trim().toString()
                    if (status.isBlank()) {
                        false
                    } else {
                        // Basketball matches that are already over are hidden.
                        var finished = false
                        if (match.sport.equals("basketball", true)) {
                            // Spaces inside the status are removed before the finished check, so
                            // spaced variants of the same status text still match.
                            val n = status.replace(" ", "")
                            finished = n == "完" || n.contains("完场", false) || n.contains("完赛", false) || n.contains("已结束", false) || n.contains("比赛结束", false) || n.contains("全场", false)
                        }
                        if (finished) {
                            false
                        } else {
                            val keywords = if (match.sport.equals("basketball", true))
                                listOf("未", "取消", "推迟", "延期", "腰斩", "待定", "中断", "异常")
                            else
                                listOf("未", "完", "取消", "推迟", "延期", "腰斩", "待定", "中断", "异常")
                            keywords.none { status.contains(it, false) }
                        }
                    }
                }
            }
            // Builds a key of the form counter:cacheKey and then increments the counter. For
            // example, a counter at 0 gives "0:" plus the key, and the next call starts at 1.
            27 -> "${(target as Ref.IntRef).element++}:${(p1 as Transformation).cacheKey}"
            // The cause is not used. The future is always cancelled without interrupting a running
            // task.
            28 -> {
                p1 as Throwable?
                (target as ListenableFuture<Any?>).cancel(false)
            }
            else -> {
                // Cast button click. A connected device leads to a disconnect; if casting is
                // possible, a device search starts; otherwise onCastUnavailable is called.
                val self = target as LiveCastController
                val ctx = self.context
                self.onCastClick()
                val device = self.connectedDevice
                when {
                    device != null -> {
                        // When a dialog cannot be shown, the device is disconnected at once
                        // without confirmation.
                        if (self.canShowDialog()) {
                            val dialog = AlertDialog.Builder(ctx)
                                .setTitle(R.string.live_cast_disconnect_title)
                                .setMessage(ctx.getString(R.string.live_cast_disconnect_message, device.name))
                                .setPositiveButton(R.string.dialog_avatar_picker_text_2, DisconnectConfirmListener(self, device, 0))
                                .setNegativeButton(R.string.fragment_hot_match_text_1, null)
                            dialog.create().show()
                        } else {
                            self.disconnect(device)
                        }
                    }
                    self.canCast() -> {
                        val url = self.stream.url
                        // Casting needs a stream URL. A blank URL only shows a toast, and no
                        // search starts.
                        if (url.isBlank()) {
                            showToast(ctx.getString(R.string.live_cast_no_stream))
                        } else {
                            // Any earlier search job and its dialog are stopped first, so only one
                            // search runs at a time.
                            self.searchJob?.cancel()
                            self.searchDialog?.dismiss()
                            if (self.canShowDialog()) {
                                val searchingDialog = AlertDialog.Builder(ctx)
                                    .setMessage(R.string.live_cast_searching)
                                    .setNegativeButton(R.string.fragment_hot_match_text_1, SearchCancelListener(0, self))
                                    .create()
                                searchingDialog.show()
                                self.searchDialog = searchingDialog
                            } else {
                                showToast(ctx.getString(R.string.live_cast_searching))
                            }
                            // The search runs in the controller's scope, and its job is kept so
                            // that the next click can cancel it.
                            self.searchJob = self.scope.launch { CastDeviceSearch(self).invoke(this) }
                        }
                    }
                    else -> self.onCastUnavailable()
                }
                Unit
            }
        }
    }
}
