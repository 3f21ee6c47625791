/*
 * Bundles many small callbacks into one function object and picks one by the kind number fixed at
 * construction. Each branch casts the Any? param to the type it expects, so a param of the wrong
 * type throws ClassCastException. Branches that only have side effects end in Unit so that every
 * branch yields a value. Kinds with no branch of their own, including negative numbers and 29 and
 * above, fall to the else branch.
 */
package unnamed

import android.net.Uri
import android.util.Log
import com.drake.net.request.UrlRequest
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.LocalAnchorFollowStore
import com.dorvetor.qyty.data.MatchAnchorItem
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MessageUnreadChangedEvent
import com.dorvetor.qyty.data.PrivateChatLocalMessage
import com.dorvetor.qyty.data.SocialChatMessage
import com.dorvetor.qyty.ui.live.LiveDetailPrivateChatFragment
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.event.FlowEvent
import com.dorvetor.tybase.im.RongChatRoomManager
import com.dorvetor.tybase.interceptor.LogRecordInterceptor
import com.dorvetor.tybase.model.ImTokenData
import com.dorvetor.tybase.utils.showToast
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MultipartBody
import java.io.File
import java.util.Locale

class DispatchFunction(@JvmField val kind: Int) : (Any?) -> Any? {

    constructor(fragment: LiveDetailPrivateChatFragment, kind: Int) : this(kind)

    // kind 决定执行哪一个回调
    override fun invoke(param: Any?): Any? {
        // when is used as an expression, and the chosen branch's value is the return value.
        return when (kind) {
            // Kinds 0 and 1 are identical colon tests.
            0 -> param as Char == ':'
            1 -> param as Char == ':'
            // Matches only ASCII digits, so '7' gives true and 'a' or '٣' give false.
            2 -> param as Char in '0' .. '9'
            // Declares five JSON element kinds in this order on the descriptor builder, with
            // JsonLiteral described as a primitive string.
            3 -> with(param as ClassSerialDescriptorBuilder) {
                element("JsonPrimitive", JsonPrimitive.serializer().descriptor)
                element("JsonNull", JsonNull.serializer().descriptor)
                element("JsonLiteral", PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING))
                element("JsonObject", JsonObject.serializer().descriptor)
                element("JsonArray", JsonArray.serializer().descriptor)
            }
            // For the entry "a" to 1 this gives "a":1, because the key is quoted and escaped as a
            // JSON string and the value is inserted with toString. A non-String key throws.
            4 -> (param as Map.Entry<*, *>).let { JsonPrimitive(it.key as String).toString() + ":" + it.value }
            5 -> {
                with(param as PrivateChatLocalMessage) {
                    imageUrl.trim().let { image ->
                        !image.isBlank() && (
                            !image.startsWith("file://", ignoreCase = true) ||
                                runCatching { Uri.parse(image).path }.getOrNull().orEmpty().let { path ->
                                    !path.isBlank() && File(path).exists()
                                }
                        )
                    }
                }
            }
            6 -> {
                with(param as PrivateChatLocalMessage) {
                    // Copies the fields one to one, and imageUrl is left untrimmed here.
                    SocialChatMessage(
                        sender = sender,
                        avatar = avatar,
                        content = content,
                        messageType = messageType,
                        imageUrl = imageUrl,
                        sentTime = sentTime,
                        isMine = isMine
                    )
                }
            }
            7 -> {
                // The Boolean value isn't read. Every call posts MessageUnreadChangedEvent.
                param as Boolean
                FlowEvent.postNow(MessageUnreadChangedEvent)
                Unit
            }
            8 -> {
                param as String
                // Splits at the first colon only, so " Host : a:b" becomes ("host", "a:b"). A
                // string with no colon, or with the colon at index 0, gives null.
                val separatorIndex = param.indexOf(':')
                if (separatorIndex > 0) {
                    val tag = param.substring(0, separatorIndex).trim().lowercase(Locale.ROOT)
                    val value = param.substring(separatorIndex + 1).trim()
                    tag to value
                } else {
                    null
                }
            }
            // The same string is passed as both arguments.
            9 -> PairFactory.create(
                param as String,
                param
            )
            10 -> (param as String).isNotBlank()
            11 -> {
                // Kinds 11, 12, 17, 19, 27, 28 and the else branch only check that param is an
                // Exception and return Unit.
                param as Exception
                Unit
            }
            12 -> {
                param as Exception
                Unit
            }
            13 -> LocalAnchorFollowStore.configure(param as JsonBuilder)
            14 -> LogRecordInterceptor.logPart(param as MultipartBody.Part)
            15 -> {
                // A null or blank message shows no toast. Kind 16 does the same thing through a
                // receiver.
                val errorContent = param as String?
                if (!errorContent.isNullOrBlank()) {
                    showToast(errorContent)
                }
                Unit
            }
            16 -> {
                with(param as String?) {
                    if (!isNullOrBlank()) {
                        showToast(this)
                    }
                }
                Unit
            }
            17 -> {
                param as Exception
                Unit
            }
            18 -> {
                // Nothing happens unless the user is logged in. A null token only logs an error. A
                // non-blank token is stored only when no token is cached yet, but it is used to
                // connect in either case. A blank token does nothing.
                val token = param as ImTokenData?
                if (LoginChecker.isLoggedIn()) {
                    if (token != null) {
                        val hasExistingToken = UserCache.hasStoredImToken()

                        if (token.token.isNotBlank()) {
                            if (!hasExistingToken) {
                                UserCache.instance.imToken = token.token
                            }

                            RongChatRoomManager.connect(token.token)
                        }
                    } else {
                        Log.e("MainActivity", "connectImIfNeeded failed: fetch token error")
                    }
                }
                Unit
            }
            19 -> {
                param as Exception
                Unit
            }
            20 -> {
                param as Exception
                Log.w("MatchListViewModel", "load hot competition filter failed: ${param.message}")
                Unit
            }
            // Kind 21 tests whether matchId is non-blank, and kind 22 returns it.
            21 -> (param as MatchItem).matchId.isNotBlank()
            22 -> (param as MatchItem).matchId
            23 -> (param as LiveItem).isLive
            24 -> with(param as LiveItem) {
                // A non-positive id gives null. uid prefers anchorUid when it is positive, and
                // name falls back to title when anchor is blank.
                if (id <= 0) {
                    null
                } else {
                    // For avatar, each of anchorAvatar, avatarImg and avatar is tried trimmed, and
                    // a candidate is skipped when it is blank or AvatarFilter rejects it. After
                    // those come the cover, and last the raw trimmed anchorAvatar. For example,
                    // with anchorAvatar rejected, avatarImg blank and avatar "a.png", the result
                    // is "a.png".
                    MatchAnchorItem(
                        liveId = id,
                        uid = anchorUid.takeIf { value -> value > 0 } ?: uid,
                        name = anchor.ifBlank { title },
                        avatar = (anchorAvatar.trim().takeUnless { value -> AvatarFilter.isInvalid(value) } ?: "")
                            .ifBlank { avatarImg.trim().takeUnless { value -> AvatarFilter.isInvalid(value) } ?: "" }
                            .ifBlank { avatar.trim().takeUnless { value -> AvatarFilter.isInvalid(value) } ?: "" }
                            .ifBlank { resolvedCover().ifBlank { anchorAvatar.trim() } },
                        title = title,
                        cover = resolvedCover(),
                        isLive = islive,
                        viewerCount = viewers,
                        followerCount = displayFollowersCount
                    )
                }
            }
            25 -> (param as MatchAnchorItem).liveId
            26 -> {
                // Sets the fixed query values class=0, page=1 and limit=200 on the request.
                val request = param as UrlRequest
                request.param("class", 0)
                request.param("page", 1)
                request.param("limit", 200)
                Unit
            }
            27 -> {
                param as Exception
                Unit
            }
            28 -> {
                param as Exception
                Unit
            }
            else -> {
                param as Exception
                Unit
            }
        }
    }
}
