/*
 * Routes one-argument callbacks through a single class. Each instance pairs a case number with one
 * captured object, and invoke casts both that object and its argument to the types the case
 * expects before acting. The cases bind chat, reservation and team-match list rows, turn link
 * matches into span ranges, and fill request bodies. Others answer failures by finishing an
 * activity, passing false or completing a pending result with null, report paging state, or
 * forward to serialization helpers. Most cases return UnitResult.value. A case number paired with
 * the wrong target type throws ClassCastException at the first cast.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drake.brv.BindingAdapter
import com.drake.net.exception.ResponseException
import com.drake.net.request.BodyRequest
import com.hy.stvideo.R
import com.dorvetor.qyty.data.FollowPageData
import com.dorvetor.qyty.data.LiveChatStyleStore
import com.dorvetor.qyty.data.LiveContentReportRequest
import com.dorvetor.qyty.data.LiveFeedbackSubmitRequest
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.data.PointLogPageData
import com.dorvetor.qyty.data.TextCheckResult
import com.dorvetor.qyty.data.UserRelationPageData
import com.dorvetor.qyty.databinding.ItemFootballMatchBinding
import com.dorvetor.qyty.databinding.ItemLiveAnchorScheduleBinding
import com.dorvetor.qyty.ui.LocalWebActivity
import com.dorvetor.qyty.ui.database.TeamMatchesFragment
import com.dorvetor.qyty.ui.event.MatchListFragment
import com.dorvetor.qyty.ui.live.LiveDetailChatFragment
import com.dorvetor.qyty.ui.mine.NotificationBasketballActivity
import com.dorvetor.qyty.ui.mine.NotificationFootballActivity
import com.dorvetor.tybase.model.ChatRole
import com.dorvetor.tybase.model.LiveChatMessage
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.clearClick
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.showToast
import com.dorvetor.tybase.utils.visible
import kotlin.jvm.internal.Ref
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * caseId and target are fixed at construction and never change, so an instance always runs the
 * same branch with the same captured object. Only the argument differs from call to call.
 */
class DispatchLambda(
    val caseId: Int,
    val target: Any?,
) : OneArgCallback {
    /**
     * Casts written as `input as X` whose result is unused only check the argument's type and then
     * drop it. A wrong argument type still throws. Any caseId outside 0..26 falls through to the
     * failure-handler branch at the end.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(input: Any?): Any? {
        when (caseId) {
            0 -> {
                // Case 0 binds one live-chat row. It shows either a privileged notice card or a
                // single styled text line, then rewires long-press handling on every touchable
                // view in the row.
                val fragment = target as LiveDetailChatFragment
                val holder = input as BindingAdapter.BindingViewHolder
                val tvMessage = holder.itemView.findViewById<TextView>(R.id.tvMessage)
                val layoutNoticeCard = holder.itemView.findViewById<View>(R.id.layoutNoticeCard)
                val viewNoticeAccent = holder.itemView.findViewById<View>(R.id.viewNoticeAccent)
                val ivNoticeIcon = holder.itemView.findViewById<ImageView>(R.id.ivNoticeIcon)
                val tvNoticeTitle = holder.itemView.findViewById<TextView>(R.id.tvNoticeTitle)
                val tvNoticeContent = holder.itemView.findViewById<TextView>(R.id.tvNoticeContent)
                // All five views get the same long-press wiring, because a touch can land on any
                // of them. Both the plain-line view and the card views are included whichever of
                // them is visible.
                val touchTargets =
                    arrayOf(
                        holder.itemView,
                        tvMessage,
                        layoutNoticeCard,
                        tvNoticeTitle,
                        tvNoticeContent,
                    )
                val m = holder.getModel<LiveChatMessage>()
                // A card is used only for non-system messages from a privileged role while cards
                // are enabled in the style store. When the notice-only flag is also set, the
                // message must be a notice. Example: an admin message with cards enabled,
                // notice-only on and isNotice false is drawn as a plain line.
                val needNoticeCard =
                    if (!m.isSystem && m.role.isPrivileged && LiveChatStyleStore.privilegedCardEnabled) {
                        if (LiveChatStyleStore.privilegedCardNoticeOnly) m.isNotice else true
                    } else {
                        false
                    }
                if (needNoticeCard) {
                    layoutNoticeCard.visible()
                    tvMessage.gone()
                    // Only ANCHOR gets the red colour, the anchor background and the anchor label.
                    // Every other privileged role gets the admin styling.
                    val isAnchor = m.role == ChatRole.ANCHOR
                    val roleColor =
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            if (isAnchor) com.dorvetor.tybase.R.color.detail_live_red else com.dorvetor.tybase.R.color.detail_live_blue,
                        )
                    val titleColor =
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            if (isAnchor) com.dorvetor.tybase.R.color.chat_anchor_content else com.dorvetor.tybase.R.color.detail_text_dark,
                        )
                    layoutNoticeCard.setBackgroundResource(
                        if (isAnchor) R.drawable.bg_live_chat_notice_card_anchor else R.drawable.bg_live_chat_notice_card_admin,
                    )
                    // The cast assumes the card sits in a FrameLayout parent. The width is 86% of
                    // the screen width, truncated: on a 1080 px screen, 1080 * 0.86 = 928.8, which
                    // becomes 928.
                    val noticeParams = layoutNoticeCard.layoutParams as FrameLayout.LayoutParams
                    noticeParams.width = (fragment.resources.displayMetrics.widthPixels * 0.86f).toInt()
                    layoutNoticeCard.layoutParams = noticeParams
                    viewNoticeAccent.setBackgroundColor(roleColor)
                    ivNoticeIcon.imageTintList = ColorStateList.valueOf(roleColor)
                    val roleName = if (isAnchor) fragment.getString(R.string.live_chat_role_anchor) else fragment.getString(R.string.live_chat_role_admin)
                    // The sender name is trimmed first. A blank name leaves the title as the bare
                    // role label, with no trailing space.
                    val actor = m.name.trim()
                    tvNoticeTitle.text =
                        if (actor.isNotEmpty()) {
                            "$roleName $actor"
                        } else {
                            roleName
                        }
                    tvNoticeTitle.setTextColor(roleColor)
                    // LinkMovementMethod lets link spans react to taps. isClickable is set to
                    // false after it, because assigning a movement method can make the TextView
                    // clickable again. Keeping that order leaves the row's own touch handling in
                    // charge.
                    tvNoticeContent.movementMethod = LinkMovementMethod.getInstance()
                    tvNoticeContent.isClickable = false
                    val contentSp = SpannableStringBuilder(m.content)
                    // The colour span is added only for non-empty content. It covers the whole
                    // text and is laid down before applyLinkSpans, so link spans sit on top of it.
                    // The offset is 0 because the content starts at the beginning of the builder.
                    if (contentSp.isNotEmpty()) {
                        contentSp.setSpan(
                            ForegroundColorSpan(titleColor),
                            0,
                            contentSp.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                        fragment.applyLinkSpans(contentSp, 0)
                    }
                    tvNoticeContent.text = contentSp
                } else {
                    layoutNoticeCard.gone()
                    tvMessage.visible()
                    tvMessage.movementMethod = LinkMovementMethod.getInstance()
                    tvMessage.isClickable = false
                    val context = fragment.requireContext()
                    val sb = SpannableStringBuilder()
                    // System messages keep one red span across the whole "name: content" text.
                    // They get no badge, role tag or link spans.
                    if (m.isSystem) {
                        // system 消息保持原有系统通知全红样式。
                        val systemColor = ContextCompat.getColor(context, com.dorvetor.tybase.R.color.detail_live_red)
                        sb.append("${m.name}: ${m.content}")
                        sb.setSpan(
                            ForegroundColorSpan(systemColor),
                            0,
                            sb.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    } else {
                        // 顺序：等级 -> 身份标 -> 用户名 -> 内容。
                        val levelMatch = LiveDetailChatFragment.levelPattern.find(m.level)
                        // The level comes from the first match of levelPattern in the level
                        // string, parsed as an Int. A missing match, a non-numeric match or a
                        // value of zero or less gives 0, and then no badge is drawn.
                        val level = levelMatch?.value?.toIntOrNull()?.takeIf { it > 0 } ?: 0
                        if (level > 0) {
                            // The level is clamped to 1..50, so a parsed 73 shows as 50. Each ten
                            // levels pick the next style index: badge level 25 picks styles[2],
                            // and 41..50 share styles[4]. levelBadgeStyles must therefore hold at
                            // least five entries.
                            val badgeLevel = level.coerceIn(1, 50)
                            val levelText = fragment.getString(R.string.user_level_badge_format, badgeLevel)
                            val styles = LiveDetailChatFragment.levelBadgeStyles
                            // 每 10 级换一种徽章样式，40 级以上共用最后一种
                            val style =
                                when (badgeLevel) {
                                    in 1..10 -> styles[0]
                                    in 11..20 -> styles[1]
                                    in 21..30 -> styles[2]
                                    in 31..40 -> styles[3]
                                    else -> styles[4]
                                } as LevelBadgeStyle
                            // start is taken before appending, so the badge span covers exactly
                            // the level text.
                            val start = sb.length
                            sb.append(levelText)
                            sb.setSpan(
                                LevelBadgeSpan(
                                    fragment.requireContext(),
                                    levelText,
                                    style.textColor,
                                    ContextCompat.getColor(fragment.requireContext(), style.startColorRes),
                                    ContextCompat.getColor(fragment.requireContext(), style.endColorRes),
                                ),
                                start,
                                sb.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                            // The separating space is appended after the span is set, so it stays
                            // outside the badge.
                            sb.append(" ")
                        }
                        when {
                            // Only ADMIN and ANCHOR get a role tag, each with its own fixed label
                            // and colour. Other roles go straight from the badge to the name.
                            m.role == ChatRole.ADMIN -> {
                                LiveDetailChatFragment.appendRoleTag(sb, "管理", ResUtils.getColor(com.dorvetor.tybase.R.color.color_FF2196F3))
                            }
                            m.role == ChatRole.ANCHOR -> {
                                LiveDetailChatFragment.appendRoleTag(sb, "主播", ResUtils.getColor(com.dorvetor.tybase.R.color.color_FFFF4081))
                            }
                        }
                        val nameColor = ContextCompat.getColor(context, com.dorvetor.tybase.R.color.chat_name_blue)
                        // The name span covers the name together with ": " after it, so the colon
                        // takes the name colour.
                        val nameStart = sb.length
                        sb.append("${m.name}: ")
                        sb.setSpan(
                            ForegroundColorSpan(nameColor),
                            nameStart,
                            sb.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                        // Anchor messages use the anchor content colour. Everyone else's content
                        // is plain black.
                        val contentColor =
                            if (m.role == ChatRole.ANCHOR) {
                                ContextCompat.getColor(context, com.dorvetor.tybase.R.color.chat_anchor_content)
                            } else {
                                Color.BLACK
                            }
                        val contentStart = sb.length
                        sb.append(m.content)
                        sb.setSpan(
                            ForegroundColorSpan(contentColor),
                            contentStart,
                            sb.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                        // contentStart is passed so that links are searched for only in the
                        // message content, never in the badge, tag or name text before it.
                        fragment.applyLinkSpans(sb, contentStart)
                    }
                    tvMessage.text = sb
                }
                // Long press is wired only for non-system messages with non-blank content. This
                // applies to both card rows and plain rows.
                val isNoticeOrNormal = !m.isSystem && !m.content.isNullOrBlank()

                for (view in touchTargets) {
                    // 先清除可能存在的旧 Runnable
                    val oldRunnable = view.getTag(R.id.tag_live_chat_long_press_runnable) as? Runnable
                    if (oldRunnable != null) {
                        view.removeCallbacks(oldRunnable)
                        view.setTag(R.id.tag_live_chat_long_press_runnable, null)
                    }

                    // 清除点击
                    view.clearClick()

                    // System or blank-content rows get no touch or long-click listeners. Clearing
                    // them here stops listeners set for a previous message from carrying over to
                    // this recycled view.
                    if (!isNoticeOrNormal) {
                        view.setOnTouchListener(null)
                        view.setOnLongClickListener(null)
                    } else {
                        // The touch slop is the platform's scaled movement threshold, handed to
                        // the touch listener. The Ref boxes are shared mutable cells. isPressStart
                        // is given to both the Runnable and the listener, so each sees what the
                        // other writes.
                        val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
                        val pressPoint = Ref.FloatRef()
                        val touchSoftTouch = Ref.FloatRef()
                        val isPressStart = Ref.BooleanRef()

                        val pressRunnable = Ref.ObjectRef<Runnable>()

                        // The ObjectRef is created empty and filled afterwards. The Runnable
                        // receives the box holding itself, and the listener later reads the same
                        // box.
                        pressRunnable.element =
                            ChatLongPressRunnable(view, pressRunnable, isPressStart, fragment, holder.itemView, m, 1)

                        // 将 Runnable 存到 View 的 tag，便于之后移除
                        view.setTag(R.id.tag_live_chat_long_press_runnable, pressRunnable.element)

                        view.setOnTouchListener(LongPressTouchListener(pressPoint, touchSoftTouch, isPressStart, pressRunnable, touchSlop))
                        view.setOnLongClickListener(ChatLongClickListener(0))
                    }
                }
                return UnitResult.value
            }
            1 -> {
                // Case 1 turns one regex link match into a LinkSpanRange carrying an https URL. It
                // returns null when the cleaned text is blank.
                val linkParser = target as LinkTextParser
                val match = input as LinkMatchResult
                val matcher = match.matcher
                // The text is cleaned twice. token is what the span covers, and key, cleaned
                // again, is what the URL is built from.
                val token = linkParser.cleanLinkText(match.value)
                val key = linkParser.cleanLinkText(token)
                var url = ""
                if (!key.isBlank()) {
                    // 统一补全为 https 链接
                    url =
                        when {
                            key.startsWith("https://", ignoreCase = true) -> key
                            key.startsWith("http://", ignoreCase = true) -> "https://" + key.substringAfter("://", key)
                            key.startsWith("//", ignoreCase = false) -> "https:" + key
                            else -> "https://" + key
                        }
                }
                return if (url.isBlank()) {
                    null
                } else {
                    // The range's first value is the match start. The span ends at start +
                    // token.length, so it can be shorter than the matched text when cleaning
                    // removed characters.
                    val start = (matcher.start() until matcher.end()).first
                    LinkSpanRange(start, start + token.length, url)
                }
            }
            2 -> {
                // Case 2 is an error callback. The exception is not inspected, and the dismiss
                // action runs every time.
                val onDismiss = target as ErrorAction
                input as Exception
                onDismiss.invoke()
                return UnitResult.value
            }
            3 -> {
                // On failure the caller gets a TextCheckResult with 0 and a fixed message. The
                // exception's details are not passed on.
                val callback = target as TextCheckCallback

                input as Exception

                callback.invoke(
                    TextCheckResult(
                        0,
                        message = "内容审核失败，请稍后重试",
                    ),
                )

                return UnitResult.value
            }
            4 -> {
                // Case 4 maps any failure to false; an API refusal with a msg shows the msg instead.
                val callback = target as BooleanCallback

                input as Exception

                if (input is ResponseException && !input.message.isNullOrBlank()) showToast(input.message!!) else callback.invoke(false)

                return UnitResult.value
            }
            5 -> {
                // Case 5 copies every report field into the request body under a snake_case key.
                // All eight are always sent.
                val request = target as LiveContentReportRequest
                val p: BodyRequest = input as BodyRequest
                p.param("report_type", request.reportType)
                p.param("chatroom_id", request.chatroomId)
                p.param("message_uid", request.messageUid)
                p.param("message_sent_time", request.messageSentTime)
                p.param("sender_id", request.senderId)
                p.param("sender_name", request.senderName)
                p.param("content_snapshot", request.contentSnapshot)
                p.param("reason", request.reason)
                return UnitResult.value
            }
            6 -> {
                // Case 6 always sends the live id, both scores, both reason fields and the remark.
                // match_id is added only when positive and sport only when non-blank, so absent
                // values are left out instead of sent as 0 or an empty string.
                val request = target as LiveFeedbackSubmitRequest
                val p: BodyRequest = input as BodyRequest
                p.param("live_id", request.liveId)
                p.param("anchor_score", request.anchorScore)
                p.param("watch_score", request.watchScore)
                p.param("anchor_reasons", request.anchorReasons)
                p.param("watch_reasons", request.watchReasons)
                p.param("remark", request.remark)
                if (request.matchId > 0) {
                    p.param("match_id", request.matchId)
                }
                if (request.sport.isNotBlank()) {
                    p.param("sport", request.sport)
                }
                return UnitResult.value
            }
            7 -> {
                // The clicked icon is only type-checked. Clicking it finishes the web activity.
                val activity = target as LocalWebActivity
                input as AppCompatImageView
                activity.finish()
                return UnitResult.value
            }
            8 -> {
                // Case 8 is a Boolean predicate that compares the captured match with each
                // candidate through the follow store's sameness rule.
                val candidate = input as MatchItem
                return MatchFollowStore.isSameMatch(target as MatchItem, candidate)
            }
            9 -> {
                // Case 9 resets the search. The text is cleared first, and then any search queued
                // on the handler is removed and the field set to null. Whatever is queued by that
                // point therefore cannot run after the explicit search("") at the end.
                val fragment = target as MatchListFragment
                input as TextView
                fragment.binding.searchInput.setText("")
                val pendingSearch = fragment.searchRunnable
                if (pendingSearch != null) {
                    fragment.handler.removeCallbacks(pendingSearch)
                }
                fragment.searchRunnable = null
                fragment.binding.searchInput.clearFocus()
                fragment.binding.searchClear.gone()
                fragment.binding.searchResultList.gone()
                // The keyboard is hidden only while the binding and the context both still exist.
                // A missing InputMethodManager is skipped quietly.
                val binding = fragment.bindingOrNull()
                if (binding != null) {
                    val context = fragment.context
                    if (context != null) {
                        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
                    }
                }
                // Running an empty search last lets the fragment rebuild its unfiltered state
                // after the UI has been reset.
                fragment.search("")
                return UnitResult.value
            }
            10 -> {
                // Case 10 reports any failure as false.
                val callback = target as ResultCallback
                input as Exception
                callback.invoke(false)
                return UnitResult.value
            }
            11 -> {
                // Case 11 completes the pending result with null on failure, so null stands for
                // the failed outcome.
                val request = target as PendingRequest
                input as Exception
                request.result.complete(null)
                return UnitResult.value
            }
            12 -> {
                // Case 12 answers from hasMore in the captured page data. The adapter argument is
                // ignored, so the answer always reflects the page this instance was built with.
                val pageData = target as FollowPageData
                input as BindingAdapter
                return pageData.hasMore
            }
            13 -> {
                // Case 13 works like case 12 but uses the user-relation page data.
                val pageData = target as UserRelationPageData
                input as BindingAdapter
                return pageData.hasMore
            }
            14 -> {
                // Case 14 completes the pending query with null, in the same way as case 11.
                val query = target as PendingQuery
                input as Exception
                query.result.complete(null)
                return UnitResult.value
            }
            15 -> {
                // Cases 15 and 16 finish their notification activity when the back image is
                // clicked.
                val activity = target as NotificationBasketballActivity
                input as ImageView
                activity.finish()
                return UnitResult.value
            }
            16 -> {
                val activity = target as NotificationFootballActivity
                input as ImageView
                activity.finish()
                return UnitResult.value
            }
            17 -> {
                // Cases 17, 18, 20, 22, 25 and 26 are serialization descriptor and encoder steps.
                (input as ClassSerialDescriptorBuilder).annotations = (target as KSerializer<*>).descriptor.annotations
                return UnitResult.value
            }
            18 -> {
                val descriptor = target as SerialDescriptor
                return descriptor.getElementName(input as Int) + ": " + descriptor.getElementDescriptor(input).serialName
            }
            19 -> {
                // Case 19 is the paging check for point-log pages, built the same way as cases 12
                // and 13.
                val pageData = target as PointLogPageData
                input as BindingAdapter
                return pageData.hasMore
            }
            20 -> {
                val serializer = target as PolymorphicSerializer<*>
                with(input as ClassSerialDescriptorBuilder) {
                    element("type", String.serializer().descriptor)
                    element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>", SerialKind.CONTEXTUAL))
                    annotations = serializer.descriptor.annotations
                }
                return UnitResult.value
            }
            21 -> {
                // Case 21 binds a reservation card. It builds a MatchItem from the reservation so
                // that the reserve-state lookup and both click handlers use the same match
                // identity.
                val binder = (target as MatchReservationBinder)
                val holder = (input as BindingAdapter.BindingViewHolder)
                val binding = holder.getBinding<ItemLiveAnchorScheduleBinding>()
                val model = holder.getModel<LiveReservationItem>()
                val ctx: Context = binding.root.context
                // Any reservation that is not football is treated as basketball.
                val reserveSport = if (model.isFootball) MatchSport.FOOTBALL else MatchSport.BASKETBALL
                // matchId becomes "" when the model's id is zero or less. Avatars and names drop
                // null or blank entries and duplicates. anchorCount uses the model's count when it
                // is positive, and otherwise counts distinct liveIds: liveIds 5, 5 and 8 give 2.
                val reserveMatch =
                    MatchItem(
                        league = model.competitionName,
                        time = MatchReservationBinder.formatShort(model.matchTime, "MM-dd HH:mm", ""),
                        status = "未开赛",
                        homeTeam = model.homeTeamName,
                        awayTeam = model.awayTeamName,
                        score = "-",
                        "",
                        matchId =
                            model.matchId.takeIf { it > 0 }?.toString().orEmpty(),
                        competitionId = model.competitionId,
                        matchTime = model.matchTime,
                        homeTeamLogo = model.homeTeamLogo,
                        awayTeamLogo = model.awayTeamLogo,
                        anchorAvatars =
                            model.anchors
                                .mapNotNull { anchor ->
                                    anchor.anchorAvatar?.takeUnless { it.isBlank() }
                                }.distinct(),
                        anchorNames =
                            model.anchors
                                .mapNotNull { anchor ->
                                    anchor.anchorName?.takeUnless { it.isBlank() }
                                }.distinct(),
                        anchorCount =
                            model.anchorCount.takeIf { it > 0 }
                                ?: model.anchors
                                    .distinctBy { it.liveId }
                                    .size,
                        sport = model.sport,
                        homeTeamId = model.homeTeamId,
                        awayTeamId = model.awayTeamId,
                    )
                // The third argument to formatShort is the text shown when the time cannot be
                // formatted, so a bad time reads "--" and "--:--".
                binding.date.text = MatchReservationBinder.formatShort(model.matchTime, "MM-dd", "--")
                binding.time.text = MatchReservationBinder.formatShort(model.matchTime, "HH:mm", "--:--")
                // Blank competition or team names are replaced with fixed labels. The competition
                // label depends on the sport.
                binding.competition.text = model.competitionName.ifBlank { if (reserveSport == MatchSport.FOOTBALL) "足球" else "篮球" }
                binding.homeTeam.text = model.homeTeamName.ifBlank { "主队" }
                binding.awayTeam.text = model.awayTeamName.ifBlank { "客队" }
                binding.homeLogo.loadImg(UrlUtils.fullUrl(model.homeTeamLogo), R.mipmap.ic_team_bg)
                binding.awayLogo.loadImg(UrlUtils.fullUrl(model.awayTeamLogo), R.mipmap.ic_team_bg)
                // The reserve button state comes from the follow store, looked up by sport and the
                // built match id.
                MatchReservationBinder.applyReserveState(binding, ctx, MatchFollowStore.isReserved(reserveSport, reserveMatch.matchId))
                // Both click handlers are rebuilt on every bind, so each captures the current
                // model and match rather than those of a recycled row.
                binding.root.click {
                    ReservationCardClick(model, reserveSport, ctx, reserveMatch, 1).invoke(it)
                }
                binding.anchorAction.click {
                    ReservationActionClick(reserveMatch, reserveSport, ctx, binder, model, binding).invoke(it)
                }

                return UnitResult.value
            }
            22 -> {
                input as List<*>
                return target as KSerializer<*>
            }
            23 -> {
                // Case 23 completes the pending call with null on failure, in the same way as
                // cases 11 and 14.
                val call = target as PendingCall
                input as Exception
                call.result.complete(null)
                return UnitResult.value
            }
            24 -> {
                // Case 24 binds one row of a team's schedule using the football match layout, with
                // the league label and both logos hidden.
                val fragment = (target as TeamMatchesFragment)
                val holder = (input as BindingAdapter.BindingViewHolder)
                val item = holder.getModel<MatchItem>()
                val binding = ItemFootballMatchBinding.bind(holder.itemView)
                val league = binding.league
                // The compact flag comes from resources, so the layout can differ by
                // configuration. When it is on, the card's height is pinned to its minimum height
                // and the compact padding is applied.
                val isCompact = fragment.resources.getBoolean(R.bool.team_detail_schedule_compact_enabled)
                val homeAway = binding.card
                if (isCompact) {
                    val paddingHorizontal = fragment.resources.getDimensionPixelSize(R.dimen.team_detail_schedule_compact_padding_horizontal)
                    val paddingVertical = fragment.resources.getDimensionPixelSize(R.dimen.team_detail_schedule_compact_padding_vertical)
                    val minHeight = fragment.resources.getDimensionPixelSize(R.dimen.team_detail_schedule_compact_min_height)
                    homeAway.minimumHeight = minHeight
                    homeAway.layoutParams =
                        homeAway.layoutParams.apply {
                            height = minHeight
                        }
                    homeAway.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                }
                homeAway.setBackgroundResource(R.drawable.bg_team_match_card)
                binding.divider.gone()
                binding.leagueName.text = item.league
                binding.matchTime.text = item.time
                // The league view is emptied and hidden, while leagueName shows the league
                // instead.
                league.text = ""
                league.gone()
                binding.homeName.text = item.homeTeam
                binding.awayName.text = item.awayTeam
                binding.homeLogo.gone()
                binding.awayLogo.gone()
                // A score of exactly "-" means no score yet, so "VS" is shown. Any other value is
                // shown as it is.
                binding.score.text = if (item.score == "-") "VS" else item.score
                holder.itemView.click { FragmentItemClick(fragment, item, 9).invoke(it) }

                return UnitResult.value
            }
            25 -> {
                (target as Ref.ObjectRef<JsonElement>).element = input as JsonElement
                return UnitResult.value
            }
            26 -> {
                val descriptor = (target as KSerializer<*>).descriptor
                with(input as ClassSerialDescriptorBuilder) {
                    element("first", descriptor.getElementDescriptor(0))
                    element("second", descriptor.getElementDescriptor(1))
                    element("third", descriptor.getElementDescriptor(2))
                }
                return UnitResult.value
            }
            else -> {
                // Any other case number calls the failure handler. The exception only has its type
                // checked.
                val handler = target as FailureHandler
                input as Exception
                handler.handle()
                return UnitResult.value
            }
        }
    }
}
