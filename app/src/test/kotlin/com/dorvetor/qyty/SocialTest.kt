/*
 * Drives the social screens through Robolectric against stubbed API replies: the group chat room,
 * the group member list, the private chat, the live room's private-chat tab and the messages tab.
 * It also checks a few helpers directly, namely the kept-image checks, IM token storage and the
 * countdown. Every test starts from the replies registered in serve and overrides one path with
 * answer when it needs another outcome. Outgoing requests are read from api.posted and shown rows
 * from the BindingAdapter models. The test waits with waitFor wherever a result arrives
 * asynchronously.
 */
package com.dorvetor.qyty

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.PrivateChatLocalMessage
import com.dorvetor.qyty.data.SocialChatMessage
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.qyty.ui.live.LiveDetailPrivateChatFragment
import com.dorvetor.qyty.ui.message.MessagePageFragment
import com.dorvetor.qyty.ui.social.ChatActivity
import com.dorvetor.qyty.ui.social.ChatRoomActivity
import com.dorvetor.qyty.ui.social.GroupMemberListActivity
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.model.ImTokenData
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.CountdownViewModel
import unnamed.DispatchFunction
import unnamed.SwitchFunction
import unnamed.ImTokenLoader
import unnamed.saveChatImage
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SocialTest : AppTest() {
    /**
     * Runs before each test; a path ending in .POST is the reply for a POST to that path, matched
     * in posted without the suffix.
     */
    @Before
    fun serve() {
        answer("/api/social/groups", """{"code":0,"data":{"list":[{"id":1,"name":"Football talk"},{"id":2,"name":"Basketball talk"}]}}""")
        answer("/api/social/groups/1", """{"code":0,"data":{"id":1,"name":"Football talk"}}""")
        answer("/api/social/groups/1/join.POST", """{"code":0,"data":null}""")
        answer("/api/social/groups/1/members", """{"code":0,"data":{"list":[{"uid":101,"nickname":"Lee","role":"owner"},{"uid":102,"nickname":"Sam","role":"ADMIN"},{"uid":103,"nickname":"Kai","role":"member"}],"member_count":3}}""")
        // Status 1 with an empty text passes the check, and the room then falls back to the typed
        // text.
        answer("/api/social/groups/check-text.POST", """{"code":0,"data":{"status":1,"text":""}}""")
        // Private messaging starts out refused, with a message that is shown both as the allow
        // state and as the toast when an image is picked.
        answer("/api/social/private/allow", """{"code":0,"data":{"allow":false,"message":"Follow each other first"}}""")
        answer("/api/social/private/key", """{"code":0,"data":{"key":"k1"}}""")
        answer("/api/social/private/messages", """{"code":0,"data":[{"id":1,"fromUid":101,"nickname":"Lee","content":"Hello"}]}""")
        answer("/api/social/private/send-image.POST", """{"code":0,"data":null}""")
        answer("/api/message/conversations/restore.POST", """{"code":0,"data":{}}""")
        answer("/api/im/gettoken.POST", """{"code":0,"data":{"token":"im-42"}}""")
    }

    /**
     * Filters the recorded requests by exact path, without the .POST suffix.
     */
    private fun posted(path: String) = api.posted.filter { it.path == path }
    /**
     * Casts the list's adapter to BindingAdapter and treats null models as no rows.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as BindingAdapter).models.orEmpty()

    /**
     * Initialises and connects the RongIM client before building the room for group 1, and takes
     * the activity through setup.
     */
    private fun chatRoom(): ChatRoomActivity {
        RongIMClient.init(org.robolectric.RuntimeEnvironment.getApplication(), "key")
        RongIMClient.connect("u1", null)
        return Robolectric.buildActivity(ChatRoomActivity::class.java, ChatRoomActivity.intent(org.robolectric.RuntimeEnvironment.getApplication(), 1)).setup().get()
    }

    /**
     * Types into etMessage and clicks btnSend, the same path a user takes.
     */
    private fun send(room: ChatRoomActivity, text: String) {
        room.findViewById<EditText>(R.id.etMessage).setText(text)
        room.findViewById<View>(R.id.btnSend).performClick()
    }

    @Test
    fun chatRoomShowsTheGroupJoinsAndSendsACheckedTextAfterTheWait() {
        // Counts earlier joins so that exactly one new join can be required from this room.
        val joins = posted("/api/social/groups/1/join").size
        val room = chatRoom()
        val title = room.findViewById<TextView>(R.id.tvTitle)
        waitFor("group name") { title.text == "Football talk" }
        waitFor("join") { posted("/api/social/groups/1/join").size == joins + 1 }
        val list = room.findViewById<RecyclerView>(R.id.rvMessages)
        send(room, "goal!")
        // The text-check request body must carry the typed text.
        waitFor("check") { posted("/api/social/groups/check-text").any { it.body.contains("goal!") } }
        // a blank checked text falls back to the text typed; it shows only after 600 ms
        waitFor("sent row") { rows(list).isNotEmpty() }
        // The only row holds the typed text, because the check returned a blank text.
        assertEquals("goal!", (rows(list).single() as SocialChatMessage).content)
        // The sent row is marked as the user's own.
        assertTrue((rows(list).single() as SocialChatMessage).isMine)
        // after the join, a room shows the group's history
        val again = chatRoom().findViewById<RecyclerView>(R.id.rvMessages)
        waitFor("history") { rows(again).any { (it as SocialChatMessage).content == "goal!" } }
    }

    @Test
    fun aFailedCheckShowsTheFallbackMessageAndIsNotSent() {
        // A 500 reply makes the text check fail, which should show the fallback toast and drop the
        // message.
        answer("/api/social/groups/check-text.POST", """{"code":500}""", status = 500)
        val room = chatRoom()
        send(room, "hello")
        waitFor("fallback") { ShadowToast.getTextOfLatestToast() == "内容审核失败，请稍后重试" }
        // Idles one second of main-looper time, past the 600 ms delay before a sent row appears,
        // so a row that was wrongly queued would be visible by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(rows(room.findViewById(R.id.rvMessages)).isEmpty())
    }

    @Test
    fun keptImagesNeedAPathThatExistsAndBecomeChatRows() {
        val file = File.createTempFile("kept", ".jpg")
        // Runs SwitchFunction(2) on a local message that has only an image URL and reads the
        // Boolean result.
        fun usable(url: String) = SwitchFunction(2).invoke(PrivateChatLocalMessage(imageUrl = url)) as Boolean
        // Expected results: a blank URL is false, an https URL is true, a file URI to the existing
        // temp file is true, and a file URI to a missing file is false.
        assertEquals(listOf(false, true, true, false), listOf(" ", "https://x/a.jpg", "file://" + file.path, "file:///no/such.jpg").map(::usable))
        // SwitchFunction(3) turns a local message into a SocialChatMessage.
        val row = SwitchFunction(3).invoke(PrivateChatLocalMessage(sender = "me", content = "hi", sentTime = 5, isMine = false)) as SocialChatMessage
        // The conversion keeps the sender, content, sentTime (5 as a Long) and isMine.
        assertEquals(listOf("me", "hi", 5L, false), listOf(row.sender, row.content, row.sentTime, row.isMine))
    }

    @Test
    fun aRejectedTextShowsTheMessageAndIsNotSent() {
        // Status 0 is a rejection; the server's message is shown and nothing is sent.
        answer("/api/social/groups/check-text.POST", """{"code":0,"data":{"status":0,"message":"Not allowed here","text":"x"}}""")
        val room = chatRoom()
        send(room, "bad words")
        waitFor("rejection") { ShadowToast.getTextOfLatestToast() == "Not allowed here" }
        // Idles one second, as in the failed-check test, so a delayed row would have appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(rows(room.findViewById(R.id.rvMessages)).isEmpty())
    }

    @Test
    fun memberListShowsTheCountBadgesAndOpensThePrivateChat() {
        // The group id travels as a Long extra; the members reply lists three users with
        // member_count 3.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupMemberListActivity::class.java).putExtra(GroupMemberListActivity.EXTRA_GROUP_ID, 1L)
        val activity = Robolectric.buildActivity(GroupMemberListActivity::class.java, intent).setup().get()
        val list = activity.binding.rvMembers
        // Waits until all three member rows are laid out.
        waitFor("members") { list.childCount == 3 }
        // The title carries member_count, here 3.
        assertEquals("Group members (3)", activity.binding.tvTitle.text)
        val badges = (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.tvRoleBadge) }
        // Roles owner and ADMIN become Owner and Admin, so matching ignores case.
        assertEquals(listOf("Owner", "Admin"), badges.take(2).map { it.text.toString() })
        // The plain member gets no badge, so only two badges are visible.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), badges.map { it.visibility })
        // The third row is uid 103; tapping it must start ChatActivity for that uid.
        list.getChildAt(2).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, next.component!!.className)
        assertEquals(103L, next.getLongExtra(ChatActivity.EXTRA_TO_UID, 0))
    }

    /**
     * Opens a private chat with uid 101, nicknamed Lee.
     */
    private fun privateChat(): ChatActivity {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(app, 101, "Lee")).setup().get()
    }

    /**
     * Writes three bytes to picked.png in cacheDir and hands its file URI straight to
     * onImagePicked, skipping the picker.
     */
    private fun pick(chat: ChatActivity) =
        chat.onImagePicked(Uri.fromFile(File(chat.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }))

    @Test
    fun privateChatShowsHistoryAndAllowStateAndRefusesAnImage() {
        val chat = privateChat()
        val list = chat.findViewById<RecyclerView>(R.id.rvMessages)
        // The history reply holds one message, "Hello".
        waitFor("history") { rows(list).isNotEmpty() }
        assertEquals("Hello", (rows(list).first() as SocialChatMessage).content)
        val allow = chat.findViewById<TextView>(R.id.tvAllowState)
        // Because allow is false, tvAllowState becomes visible with the server's message.
        waitFor("allow state") { allow.visibility == View.VISIBLE }
        assertEquals("Follow each other first", allow.text)

        // Counts earlier image posts so that the refused pick can be shown to add none.
        val sends = posted("/api/social/private/send-image").size
        pick(chat)
        // The refusal toast is shown as soon as onImagePicked returns, without waiting.
        assertEquals("Follow each other first", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After one second of looper time there is still no image post and only the history row.
        assertTrue(posted("/api/social/private/send-image").size == sends && rows(list).size == 1)
    }

    @Test
    fun anAllowedImageIsPostedAndARefusedOneLosesItsRow() {
        // Allows private messaging for this test.
        answer("/api/social/private/allow", """{"code":0,"data":{"allow":true}}""")
        val chat = privateChat()
        val list = chat.findViewById<RecyclerView>(R.id.rvMessages)
        // Waits for both the history and a known allow state, so the pick is not judged against an
        // unset state.
        waitFor("history and allow") { rows(list).isNotEmpty() && chat.controller.allowState.value != null }
        pick(chat)
        waitFor("image posted") { posted("/api/social/private/send-image").any { it.body.contains("\"toUid\":101") } }
        val sent = posted("/api/social/private/send-image").last().body
        // JSON escapes "/" as "\/", so the slashes are restored before the imageUrl is read as a
        // URI and turned into a file.
        val saved = File(Uri.parse(Regex("\"imageUrl\":\"([^\"]+)\"").find(sent)!!.groupValues[1].replace("\\/", "/")).path!!)
        // The picked image must be copied into a private_chat_images directory with its three
        // bytes intact.
        assertTrue(saved.parentFile!!.name == "private_chat_images" && saved.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        // Two rows: the history message and the sent image.
        assertEquals(2, rows(list).size)

        // Code 4031 refuses the image; its msg becomes the toast.
        answer("/api/social/private/send-image.POST", """{"code":4031,"msg":"Images are off for this user"}""")
        pick(chat)
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Images are off for this user" }
        // The row count is back at two after the refusal.
        assertEquals(2, rows(list).size)
    }

    @Test
    fun joiningAFullGroupFromTheMessagesTabShowsTheRefusalOrWithoutAMsgTheJoinFailure() {
        // The join is refused with a message.
        answer("/api/social/groups/1/join.POST", """{"code":1001,"msg":"Group is full"}""")
        val (main, page) = messagePage()
        waitFor("groups") { page.binding.discoverList.childCount == 2 }
        // Tapping the first group records a ChatRoomActivity intent; Robolectric does not launch
        // it, so the test builds the room from that intent.
        page.binding.discoverList.getChildAt(0).performClick()
        val open = shadowOf(main).nextStartedActivity
        Robolectric.buildActivity(ChatRoomActivity::class.java, open).setup()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Group is full" }
        // With an empty msg, the join failure falls back to the default text.
        answer("/api/social/groups/1/join.POST", """{"code":1001,"msg":""}""")
        Robolectric.buildActivity(ChatRoomActivity::class.java, open).setup()
        waitFor("join failure") { ShadowToast.getTextOfLatestToast() == "Could not join the group" }
    }

    @Test
    fun saveChatImageGivesNullWhenTheImageCannotBeRead() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.intent(app, 101, "Lee")).setup().get()
        // A file URI to a file that does not exist makes saveChatImage return null.
        assertNull(chat.saveChatImage(Uri.fromFile(File(app.cacheDir, "missing.png"))))
    }

    @Test
    fun liveRoomPrivateChatTabLoadsTheChatWithTheAnchor() {
        // The live room's anchor is uid 101.
        val room = """{"id":7,"anchorUid":101,"chatroomId":"live_7","title":"Reds v Blues","islive":true}"""
        answer("/api/live/view", """{"code":0,"data":$room}""")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val live = Robolectric.buildActivity(LiveDetailActivity::class.java, Intent(app, LiveDetailActivity::class.java).putExtra(LiveDetailActivity.EXTRA_LIVE_ID, 7)).setup().get()
        waitFor("live item") { live.viewModel.liveItem.value != null }
        live.findViewById<View>(R.id.tvTabPrivateChat).performClick()
        // The private-chat tab is found by its fragment tag, and its toUid comes from anchorUid.
        val tab = live.supportFragmentManager.findFragmentByTag("live_tab_2") as LiveDetailPrivateChatFragment
        assertEquals(101L, tab.toUid)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvMessages)
        waitFor("history") { rows(list).isNotEmpty() }
        // The key comes from the /private/key reply.
        waitFor("key") { tab.controller.keyState.value?.key == "k1" }
    }

    @Test
    fun liveRoomPrivateChatTabSendsAPickedImageToTheAnchor() {
        answer("/api/live/view", """{"code":0,"data":{"id":7,"anchorUid":101,"chatroomId":"live_7","islive":true}}""")
        answer("/api/social/private/allow", """{"code":0,"data":{"allow":true}}""")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Counts earlier posts so only requests made by this live room are checked.
        val before = api.posted.size
        val live = Robolectric.buildActivity(LiveDetailActivity::class.java, Intent(app, LiveDetailActivity::class.java).putExtra(LiveDetailActivity.EXTRA_LIVE_ID, 7)).setup().get()
        waitFor("live item") { live.viewModel.liveItem.value != null }
        live.findViewById<View>(R.id.tvTabPrivateChat).performClick()
        fun pick(file: File) {
            Thread.sleep(510)
            live.findViewById<View>(R.id.btnPickImage).performClick()
            // Answers the activity-for-result request that the button started, returning RESULT_OK
            // with the file URI as data.
            shadowOf(live).receiveResult(shadowOf(live).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // A missing file shows the save-failed toast; the next pick, of an existing file, must
        // reach anchor 101.
        pick(File(app.cacheDir, "missing.png"))
        assertEquals(app.getString(R.string.social_image_save_failed), ShadowToast.getTextOfLatestToast())
        pick(File(app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        waitFor("image posted") { api.posted.drop(before).any { it.path == "/api/social/private/send-image" && "\"toUid\":101" in it.body } }
    }

    /**
     * Selects tab index 2 on mainTabs and finds its fragment by pageTag(2).
     */
    private fun messagePage(): Pair<MainActivity, MessagePageFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.mainTabs).getTabAt(2)!!.select()
        return main to main.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(2)) as MessagePageFragment
    }

    @Test
    fun discoverListOpensAGroupAndAConversationRowIsRestored() {
        // One private conversation whose targetId is the string "101".
        answer("/api/message/conversations", """{"code":0,"data":{"list":[{"type":"private","targetId":"101","name":"Lee","lastMessage":"Hello"}]}}""")
        val (main, page) = messagePage()
        val discover = page.binding.discoverList
        waitFor("groups") { discover.childCount == 2 }
        assertEquals(View.VISIBLE, page.binding.discoverTitle.visibility)
        // The second discover row is group id 2.
        discover.getChildAt(1).performClick()
        val room = shadowOf(main).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, room.component!!.className)
        assertEquals(2L, room.getLongExtra(ChatRoomActivity.EXTRA_GROUP_ID, 0))

        val conversations = page.binding.conversationList
        waitFor("conversations") { conversations.childCount == 1 }
        conversations.getChildAt(0).performClick()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The string targetId arrives at ChatActivity as the Long 101.
        assertEquals(101L, chat.getLongExtra(ChatActivity.EXTRA_TO_UID, 0))
        // Opening the conversation also posts a restore request for that targetId.
        waitFor("restore") { posted("/api/message/conversations/restore").any { it.body.contains("\"targetId\":\"101\"") } }
    }

    @Test
    fun signedInMainActivityFetchesTheImToken() {
        // Setting a token makes MainActivity treat the user as signed in.
        UserCache.instance.token = "user-token"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The provider scoped to the activity returns the same ImTokenLoader that the activity
        // uses.
        val loader = androidx.lifecycle.ViewModelProvider(main)[ImTokenLoader::class.java]
        waitFor("im token") { loader.imToken.value == "im-42" }
        waitFor("stored") { UserCache.instance.imToken == "im-42" }
        // a token already stored is kept
        DispatchFunction(18).invoke(ImTokenData("im-43"))
        assertEquals("im-42", UserCache.instance.imToken)
        // UserCache is shared, so the token is cleared to keep later tests running as a guest.
        UserCache.instance.token = ""
    }

    @Test
    fun countdownClampsTheCountAndCountsWholeSeconds() {
        val vm = CountdownViewModel()
        // A count of 80 is clamped to 50.
        vm.startCountdown(80, 2500)
        assertEquals(50, vm.pendingRetry!!.count)
        // The 2500 ms wait counts only two whole seconds: at 1999 ms there is no error state, and
        // at 2000 ms it becomes empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertNull(vm.errorState.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals("", vm.errorState.value)
        // A count of 0 is raised to 1, and a 0 ms wait also leaves a count of 1.
        vm.startCountdown(0, 1000)
        assertEquals(1, vm.pendingRetry!!.count)
        vm.startCountdown(5, 0)
        assertEquals(1, vm.pendingRetry!!.count)
    }
}
