/*
 * Exercises two controls of the live room. The floating-window button first sends the user to the
 * overlay permission screen, then hands the stream to LiveFloatingWindowService, and a tap on that
 * window reopens the room. A long press on a chat row posts a report, and a press that moves does
 * not. Each test opens LiveDetailActivity for live id 7 against the answers registered in serve(),
 * and waits for the view model's live item before touching any view.
 */
package com.dorvetor.qyty

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dorvetor.qyty.service.LiveFloatingWindowService
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.qyty.ui.live.LiveDetailChatFragment
import com.dorvetor.tybase.model.LiveChatMessage
import com.hy.stvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.ChatLongPressRunnable
import unnamed.LongPressTouchListener
import java.time.Duration
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class LiveRoomControlsTest : AppTest() {
    /**
     * Size of the posted-request log when the test begins, so later checks only look at requests
     * made by this test.
     */
    private var postedBefore = 0

    @Before
    fun serve() {
        postedBefore = api.posted.size
        // The default room has no url; a test that needs a stream registers a new answer before
        // calling open().
        answer("/api/live/view", """{"code":0,"data":{"id":7,"chatroomId":"live_7","title":"Reds v Blues","islive":true}}""")
        answer("/api/live/chat/report", """{"code":0,"data":null}""")
    }

    private fun open(): LiveDetailActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LiveDetailActivity::class.java).putExtra("extra_live_id", 7)
        val activity = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup().get()
        // setup() returns before the room's data arrives, so a click made before this point could
        // act on a null live item.
        waitFor("live item") { activity.viewModel.liveItem.value != null }
        return activity
    }

    @Test
    fun floatingWindowAsksForTheOverlayThenPlaysTheStreamAndATapReopensTheRoom() {
        val url = api.url + "/live"
        answer("/api/live/view", """{"code":0,"data":{"id":7,"chatroomId":"live_7","title":"Reds v Blues","islive":true,"url":"$url"}}""")
        val room = open()
        room.findViewById<TextView>(R.id.tvFloatingWindow).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(room).nextStartedActivity.action)
        // Without the overlay permission the only effect is the settings intent; no service is
        // started.
        assertNull(shadowOf(room).nextStartedService)
        ShadowSettings.setCanDrawOverlays(true)
        // Sleeps past the 500 ms click guard so the second tap is not dropped.
        Thread.sleep(510)
        room.findViewById<TextView>(R.id.tvFloatingWindow).performClick()
        assertTrue(room.isFinishing)
        // The service is built from the exact intent the room started, so the floating player
        // receives whatever the room put in it.
        val service = Robolectric.buildService(LiveFloatingWindowService::class.java, shadowOf(room).nextStartedService).create().startCommand(0, 1).get()
        assertEquals(url, service.floatingView!!.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        service.floatingView!!.performClick()
        val reopened = shadowOf(service).nextStartedActivity
        // Comparing pairs checks the live id and the title in one assertion.
        assertEquals(7 to "Reds v Blues", reopened.getIntExtra("extra_live_id", 0) to reopened.getStringExtra("extra_title"))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aLongPressReportsTheMessageAndAMovedPressDoesNot() {
        val room = open()
        val chat = room.supportFragmentManager.findFragmentByTag("live_tab_0") as LiveDetailChatFragment
        val row = TextView(room).also { room.findViewById<ViewGroup>(android.R.id.content).addView(it) }
        // The Ref boxes are shared mutable holders, so the touch listener and
        // ChatLongPressRunnable see each other's writes to the press flag and to the runnable.
        val isPressStart = Ref.BooleanRef()
        val runnable = Ref.ObjectRef<Runnable>()
        val message = LiveChatMessage("Ann", "spam", senderId = "9", uid = "m1")
        // The runnable is stored in the same box it is given, so the listener holding that box can
        // reach it to post or cancel it.
        runnable.element = ChatLongPressRunnable(row, runnable, isPressStart, chat, row, message, 1)
        val slop = ViewConfiguration.get(room).scaledTouchSlop
        val listener = LongPressTouchListener(Ref.FloatRef(), Ref.FloatRef(), isPressStart, runnable, slop)
        // The arguments are downTime, eventTime, action, x, y and metaState; x stays at 10, so
        // only movement along y matters.
        fun touch(action: Int, y: Float) = listener.onTouch(row, MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10f, y, 0))
        // Waits 50 ms past the system long-press timeout, so a long-press callback posted on
        // ACTION_DOWN is due once the looper is advanced by this amount.
        val waitLongPress = Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50L)

        touch(MotionEvent.ACTION_DOWN, 10f)
        // A move of three times the touch slop counts as a drag, which must cancel the pending
        // long press.
        touch(MotionEvent.ACTION_MOVE, 10f + slop * 3)
        shadowOf(Looper.getMainLooper()).idleFor(waitLongPress)
        // The press flag is unset, and ACTION_UP returns false because the release was not
        // consumed as a long press.
        assertTrue(!isPressStart.element && !touch(MotionEvent.ACTION_UP, 10f))

        touch(MotionEvent.ACTION_DOWN, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(waitLongPress)
        // Held still for the whole timeout, the runnable fires and the following release is
        // consumed.
        assertTrue(touch(MotionEvent.ACTION_UP, 10f))
        // The report is posted asynchronously, so waitFor polls the request log instead of
        // asserting at once.
        waitFor("report") { api.posted.drop(postedBefore).any { it.path == "/api/live/chat/report" } }
    }
}
