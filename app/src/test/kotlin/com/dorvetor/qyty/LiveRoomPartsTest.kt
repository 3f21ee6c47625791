/*
 * Covers the live room's smaller parts one at a time. These are the guest login prompt and watch
 * limit driven by the looper clock, the chat-key and heartbeat posts, the comment dialog, anchor
 * reports, casting, the end-of-live review and the guest prompt layout. Most tests open
 * LiveDetailActivity for room 7 against the answers registered in serve(). They then read back
 * only the requests posted after the test began. signOut clears the shared UserCache, so a token
 * set by one test does not make the next test a signed-in user.
 */
package com.dorvetor.qyty

import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.qyty.ui.live.LiveDetailChatFragment
import com.dorvetor.qyty.ui.mine.LoginActivity
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.im.RongChatRoomManager
import com.drake.net.request.BodyRequest
import com.hy.stvideo.R
import io.rong.imlib.RongIMClient
import okhttp3.FormBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FeedRequestParams
import unnamed.GuestHdLayoutHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveRoomPartsTest : AppTest() {
    /**
     * Base room JSON; tests derive variants by string replace, such as swapping the single closing
     * brace for a url field plus brace, or flipping islive to false.
     */
    private val room = """{"id":7,"anchorUid":70,"chatroomId":"live_7","title":"Reds v Blues","anchor":"Leo","islive":true}"""

    private var postedBefore = 0

    @Before
    fun serve() {
        postedBefore = api.posted.size
        answer("/api/live/view", """{"code":0,"data":$room}""")
        answer("/api/live/chat/key", """{"code":0,"data":{"roomId":"live_7","key":"k"}}""")
        answer("/api/live/heartbeat", """{"code":0,"data":{}}""")
        answer("/api/live/chat/report", """{"code":0,"data":null}""")
    }

    @After
    fun signOut() {
        // UserCache.instance outlives a single test, so its token and nickname are reset after
        // each one.
        UserCache.instance.token = ""
        UserCache.instance.nickname = ""
    }

    private fun open(): LiveDetailActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LiveDetailActivity::class.java).putExtra("extra_live_id", 7)
        val activity = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup().get()
        waitFor("live item") { activity.viewModel.liveItem.value != null }
        return activity
    }

    /**
     * Moves the main looper's fake clock, so the room's timers, such as the watch counter and the
     * heartbeat, fire during the advance.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun chat(a: LiveDetailActivity) = a.supportFragmentManager.findFragmentByTag("live_tab_0") as LiveDetailChatFragment
    /**
     * Drops the requests logged before serve() ran, so posts from earlier tests never satisfy a
     * check.
     */
    private fun posts(path: String) = api.posted.drop(postedBefore).filter { it.path == path }

    @Test
    fun guestGetsTheLoginPromptAfterTwoMinutesThenTheWatchLimit() {
        val room = open()
        // At 119 s the two-minute prompt must not exist yet; the next two seconds carry the clock
        // past 120 s.
        advance(119)
        assertNull(room.getPromptController().dialog)
        advance(2)
        assertTrue(room.loginPromptTriggered)
        val prompt = room.getPromptController().dialog!!
        assertTrue(prompt.isShowing)
        // The first prompt can be closed, while the watch-limit prompt checked below hides
        // tvGuestHdClose.
        assertEquals(View.VISIBLE, prompt.findViewById<View>(R.id.tvGuestHdClose).visibility)
        prompt.dismiss()
        // Once the limit's worth of seconds has passed, watchedMs reads exactly WATCH_LIMIT_MS,
        // even though the clock has run 121 s longer than that.
        advance(LiveDetailActivity.WATCH_LIMIT_MS / 1000)
        assertEquals(LiveDetailActivity.WATCH_LIMIT_MS, room.watchedMs)
        assertEquals(View.GONE, room.getPromptController().dialog!!.findViewById<View>(R.id.tvGuestHdClose).visibility)
        // The guest's entry shows as a system chat row built from the live_guest_name string.
        assertTrue(chat(room).messages.any { it.isSystem && it.content == room.getString(R.string.live_guest_name) + " 进入了直播间" })
    }

    @Test
    fun aTapOnTheWatchLimitPromptLogsInAndTheRoomGoesOn() {
        // Adds a stream url, so the room builds the player this test checks.
        answer("/api/live/view", """{"code":0,"data":${room.replace("}", ",\"url\":\"${api.url}/live\"}")}}""")
        val controller = Robolectric.buildActivity(LiveDetailActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), LiveDetailActivity::class.java).putExtra("extra_live_id", 7)).setup()
        val room = controller.get()
        waitFor("player") { room.player != null }
        // Jumping watchedMs to the limit and advancing one second makes the next tick raise the
        // watch-limit prompt and stop playback.
        room.watchedMs = LiveDetailActivity.WATCH_LIMIT_MS
        advance(1)
        val prompt = room.getPromptController().dialog!!
        assertFalse(room.player!!.playWhenReady)
        prompt.findViewById<View>(R.id.ivGuestHdPoster).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(room).nextStartedActivity.component!!.className)
        controller.pause().resume() // back without logging in: still stopped
        assertTrue(prompt.isShowing)
        // With a token in UserCache, the next resume dismisses the prompt and starts playback
        // again.
        UserCache.instance.token = "user-token"
        controller.pause().resume()
        assertFalse(prompt.isShowing)
        assertTrue(room.player!!.playWhenReady)
    }

    @Test
    fun aLiveThatEndsWhileWatchedShowsTheReview() {
        UserCache.instance.token = "user-token"
        open()
        // A 500 on /api/live/view during a later check must not end the room; only an answer with
        // islive false shows the review.
        answer("/api/live/view", """{"code":500}""", status = 500)
        // 61 s covers one full 60 s heartbeat interval.
        advance(61)
        waitFor("heartbeat") { posts("/api/live/heartbeat").isNotEmpty() }
        assertNull(ShadowDialog.getLatestDialog())
        answer("/api/live/view", """{"code":0,"data":${room.replace("\"islive\":true", "\"islive\":false")}}""")
        // Another 60 s lets the next check see islive false; the review dialog is recognised by
        // its rateButton.
        advance(60)
        waitFor("review") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rateButton) != null }
    }

    @Test
    fun signedInUserGetsNoPrompt() {
        UserCache.instance.token = "user-token"
        val room = open()
        // Five seconds past the limit gives a watch-limit tick time to fire, if the guest checks
        // wrongly applied to signed-in users.
        advance(LiveDetailActivity.WATCH_LIMIT_MS / 1000 + 5)
        assertNull(room.getPromptController().dialog)
        assertFalse(room.loginPromptTriggered)
    }

    @Test
    fun chatKeyAndHeartbeatsArePosted() {
        val room = open()
        waitFor("chat key") { room.viewModel.chatKey.value != null }
        // The chat key request is a form post carrying only roomId.
        assertEquals("roomId=live_7", posts("/api/live/chat/key").single().body)
        // pendingKeyRoomId is back to empty once the key has arrived.
        assertEquals("", room.viewModel.pendingKeyRoomId)
        advance(61)
        waitFor("heartbeat") { posts("/api/live/heartbeat").isNotEmpty() }
        // The first heartbeat reports danmaku 0 and the full 60 s interval.
        assertEquals("live_id=7&danmaku=0&seconds=60", posts("/api/live/heartbeat").first().body)
    }

    @Test
    fun heartbeatBodyLeavesOutUnsetFieldsAndClampsSeconds() {
        val request = BodyRequest().apply { setPath("http://localhost/h") }
        // The expected form has five fields in this order. The blank arguments and the 0 in sixth
        // place do not appear, and seconds 500 is clamped to 120.
        FeedRequestParams(3, 2, 500, "r1", "", 0, "", "home", "").invoke(request)
        // buildRequest produces an OkHttp request whose body is a FormBody, so fields can be read
        // back by index.
        val form = request.buildRequest().body as FormBody
        assertEquals(
            listOf("live_id" to "3", "danmaku" to "2", "seconds" to "120", "request_id" to "r1", "source_page" to "home"),
            (0 until form.size).map { form.name(it) to form.value(it) },
        )
    }

    @Test
    fun aCommentBecomesAChatRow() {
        // The IM client and chat room manager are set up before the room opens, so the comment
        // path has a client.
        RongIMClient.init(ApplicationProvider.getApplicationContext(), "key")
        RongChatRoomManager.connect("u1")
        UserCache.instance.nickname = "Ann"
        val room = open()
        room.binding.etComment.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The surrounding spaces are trimmed, so the chat row holds hello.
        dialog.findViewById<EditText>(R.id.etDialogComment).setText(" hello ")
        dialog.findViewById<View>(R.id.tvDialogSend).performClick()
        assertEquals("Ann" to "hello", chat(room).messages.last().let { it.name to it.content })
        assertFalse(dialog.isShowing)
        advance(1)
        assertEquals("", room.binding.etComment.text.toString())
        // Waits past the 500 ms click guard so this click opens a new dialog.
        Thread.sleep(510)
        room.binding.etComment.performClick() // the next dialog starts empty; closed unsent, it keeps its draft
        val next = ShadowDialog.getLatestDialog()
        assertEquals("", next.findViewById<EditText>(R.id.etDialogComment).text.toString())
        next.findViewById<EditText>(R.id.etDialogComment).setText("draft")
        next.dismiss()
        advance(1)
        assertEquals("draft", room.binding.etComment.text.toString())
        // the row draws "name: content" (DispatchLambda 0)
        val rows = chat(room).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Measuring and laying out by hand makes the RecyclerView create child rows to read.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val texts = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvMessage).text.toString() }
        // texts is passed as the failure message, so a failing run shows every row's text.
        assertTrue(texts.toString(), texts.any { it.endsWith("Ann: hello") })
    }

    @Test
    fun reportingTheAnchorPostsAReport() {
        val room = open()
        room.binding.tvReport.performClick()
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // Clicks the first report reason; performItemClick needs a row view, which is built here
        // from the adapter.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        waitFor("report") { posts("/api/live/chat/report").isNotEmpty() }
    }

    @Test
    fun castWithoutAStreamSaysSoAndWithOneSearchesForDevices() {
        val noStream = open()
        noStream.binding.tvCast.performClick()
        // The default room has no url, so casting stops at this toast.
        assertEquals(noStream.getString(R.string.live_cast_no_stream), ShadowToast.getTextOfLatestToast())
        answer("/api/live/view", """{"code":0,"data":${room.replace("}", ",\"url\":\"${api.url}/s.flv\"}")}}""")
        val streaming = open()
        // Waits past the click guard, since the previous activity's click was recent.
        Thread.sleep(510)
        streaming.binding.tvCast.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // With no renderers configured, the device search ends in the unavailable toast.
        waitFor("search over") { ShadowToast.getTextOfLatestToast() == streaming.getString(R.string.live_cast_unavailable) }
    }

    @Test
    fun castPlaysTheStreamOnTheNamedRendererAndATapAgainOffersToDisconnect() {
        // The system property lists renderer names, and the stream goes to the first one named;
        // finally clears it so other tests see no renderers.
        System.setProperty("stvideo.cast.renderers", "Living room TV, Bedroom")
        val url = "${api.url}/s.flv"
        answer("/api/live/view", """{"code":0,"data":${room.replace("}", ",\"url\":\"$url\"}")}}""")
        try {
            val live = open()
            val cast = live.castController
            Thread.sleep(510)
            live.binding.tvCast.performClick()
            waitFor("connected") { cast.connectedDevice != null }
            assertEquals("Living room TV" to url, cast.connectedDevice!!.let { it.name to it.playing })
            Thread.sleep(510)
            live.binding.tvCast.performClick()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor("disconnected") { cast.connectedDevice == null }
        } finally {
            System.clearProperty("stvideo.cast.renderers")
        }
    }

    @Test
    fun anEndedLiveShowsTheReviewWhoseSubmitPostsTheFeedback() {
        // With islive false, the review opens as soon as the room is entered.
        answer("/api/live/view", """{"code":0,"data":${room.replace("\"islive\":true", "\"islive\":false")}}""")
        answer("/api/live/feedback", """{"code":0,"data":null}""")
        open()
        val review = ShadowDialog.getLatestDialog()
        review.findViewById<View>(R.id.rateButton).performClick()
        review.findViewById<View>(R.id.submitButton).performClick()
        waitFor("feedback") { posts("/api/live/feedback").isNotEmpty() }
        val body = posts("/api/live/feedback").single().body
        // The feedback body must carry the four live fields and no match_id.
        assertTrue(body, listOf("live_id", "anchor_score", "watch_score", "remark").all { it in body } && "match_id" !in body)
        // The success layout appears only after the post returns, so it is polled.
        waitFor("thanks") { review.findViewById<View>(R.id.successLayout).visibility == View.VISIBLE }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    fun guestPromptFitsThePortraitScreen() {
        // A fixed 360x640 dp screen at mdpi makes 1 dp equal one pixel, so the sizes below are
        // exact pixel values.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_live_guest_prompt, null, false)
        // The false argument goes with this portrait check; the expected content is 255x392, and
        // the poster is 255x350 with a 42 px top margin.
        GuestHdLayoutHelper.applyGuestHdLayout(context, root, false)
        val content = root.findViewById<View>(R.id.layoutGuestHdContent).layoutParams as FrameLayout.LayoutParams
        val poster = root.findViewById<View>(R.id.ivGuestHdPoster).layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(255, 392, 255, 350, 42), listOf(content.width, content.height, poster.width, poster.height, poster.topMargin))
        assertEquals(View.GONE, root.findViewById<View>(R.id.tvGuestHdClose).visibility)
    }
}
