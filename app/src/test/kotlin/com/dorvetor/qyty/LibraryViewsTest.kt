/*
 * Exercises, under Robolectric, the library-copy classes that act on views, back navigation,
 * fonts, emoji cells, media analytics, Lottie zips, exit reasons and constraint layout math. Each
 * test drives its class through the calls its real caller would make. It then checks the resulting
 * view, adapter, dispatcher or solver state. Adapter tests share observedAdapter and the Changes
 * observer, so notifications can be read back as strings in the order they arrived. Tests that
 * need an attached view build an Activity with setup() and set the view as its content first.
 */
package com.dorvetor.qyty

import android.app.Activity
import android.app.ApplicationExitInfo
import android.graphics.Typeface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdapterCallback
import unnamed.AnalyticsEventTask
import unnamed.BackPressedCallback
import unnamed.BackDispatcher
import unnamed.BackInvokedHelper
import unnamed.BundledEmojiInvoker
import unnamed.CalendarBounds
import unnamed.DeferredCall
import unnamed.CalendarDay
import unnamed.CalendarDayClickListener
import unnamed.DragTouchBehavior
import unnamed.EmojiCellView
import unnamed.EmojiEntry
import unnamed.EmojiGridAdapter
import unnamed.EmojiListLoader
import unnamed.ExitReasonFilter
import unnamed.FontCallback
import unnamed.FontSettings
import unnamed.FontTarget
import unnamed.ListUpdateBatcher
import unnamed.LottieZipCallable
import unnamed.MaterialCalendar
import unnamed.MaterialCalendarHolder
import unnamed.OnBackCallbackHandle
import unnamed.PickedEmoji
import unnamed.PreDrawListener
import unnamed.RootMenu
import unnamed.TabLayoutPageChangeListener
import unnamed.TextStyleHelper
import unnamed.TypedItem
import unnamed.TypefaceApplier
import unnamed.GuidelineWidget
import unnamed.LinearSolver
import unnamed.WidgetContainer
import unnamed.Constraint
import unnamed.ConstraintLayoutParams
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/** The library-copy classes that work on views, media and Android types, each as a caller uses it. */
@RunWith(RobolectricTestRunner::class)
class LibraryViewsTest {
    /**
     * Application context from Robolectric, shared by the tests that need no Activity, window or
     * attached view.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Records only change and move notifications, as strings, so a test can compare exact ranges,
     * payloads and order; inserts and removals are not recorded and would not show up in events.
     */
    private class Changes : RecyclerView.AdapterDataObserver() {
        val events = mutableListOf<String>()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            events += "changed $positionStart,$itemCount,$payload"
        }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Only from and to positions are kept, so a move reads as "moved 1,2" whatever its
            // item count.
            events += "moved $fromPosition,$toPosition"
        }
    }

    /**
     * Builds an EmojiGridAdapter with no items and a pick handler that does nothing, then
     * registers a fresh Changes before returning it, so every notification the adapter sends
     * afterwards is captured.
     */
    private fun observedAdapter(): Pair<RecyclerView.Adapter<*>, Changes> {
        val adapter = EmojiGridAdapter({ emptyList() }, { _, _ -> })
        return adapter to Changes().also { adapter.registerAdapterDataObserver(it) }
    }

    @Test
    fun listUpdateBatcherMergesTouchingChangesWithOnePayload() {
        val (adapter, changes) = observedAdapter()
        // The batcher holds change events and hands them to the adapter through AdapterCallback
        // only when it flushes.
        val batcher = ListUpdateBatcher(AdapterCallback(adapter))
        batcher.onChanged(5, 3, "p")
        // Range 5..7 followed by 8..9 touch and share payload "p", so they merge into one held
        // event: start 5, count 3 + 2 = 5.
        batcher.onChanged(8, 2, "p")
        assertEquals(emptyList<String>(), changes.events)
        // dispatchLastEvent sends what is held; before this call the observer saw nothing.
        batcher.dispatchLastEvent()
        assertEquals(listOf("changed 5,5,p"), changes.events)
        // A gap, another payload, or a move each send what is held first.
        batcher.onChanged(0, 1, "p")
        // Position 0 covers only index 0, so a change at 3 leaves a gap; the held "0,1,p" is sent
        // and "3,1,p" is held instead.
        batcher.onChanged(3, 1, "p")
        // The same range with payload "q" cannot merge with "p", so "3,1,p" goes out.
        batcher.onChanged(3, 1, "q")
        // A move first sends the held "3,1,q" and then goes out itself, with no dispatchLastEvent
        // call.
        batcher.onMoved(1, 2)
        assertEquals(listOf("changed 5,5,p", "changed 0,1,p", "changed 3,1,p", "changed 3,1,q", "moved 1,2"), changes.events)
    }

    @Test
    fun pageSelectionSelectsTheTab() {
        // The TabLayout is built on the app theme through a wrapper, not on the bare application
        // context.
        val tabs = TabLayout(ContextThemeWrapper(context, com.hy.stvideo.R.style.AppTheme))
        repeat(3) { tabs.addTab(tabs.newTab().setText("t$it")) }
        val listener = TabLayoutPageChangeListener(tabs)
        listener.onPageSelected(2)
        assertEquals(2, tabs.selectedTabPosition)
        // Position 5 is past the three tabs, so the listener leaves the selection at 2 instead of
        // failing.
        listener.onPageSelected(5)
        assertEquals(2, tabs.selectedTabPosition)
    }

    @Test
    fun rootMenuIsFadeOutMoveFadeInInTurn() {
        val set = RootMenu()
        // Sequential ordering means the fade out ends before the bounds change starts, and the
        // fade in runs last.
        assertEquals(TransitionSet.ORDERING_SEQUENTIAL, set.ordering)
        assertEquals(3, set.transitionCount)
        assertEquals(Fade.OUT, (set.getTransitionAt(0) as Fade).mode)
        assertTrue(set.getTransitionAt(1) is ChangeBounds)
        assertEquals(Fade.IN, (set.getTransitionAt(2) as Fade).mode)
    }

    @Test
    fun preDrawListenerRunsOnceThenLetsGo() {
        // setup() moves the Activity through resume, so the content view is attached and its
        // ViewTreeObserver dispatches pre-draw.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(view)
        var runs = 0
        PreDrawListener.add(view) { runs++ }
        view.viewTreeObserver.dispatchOnPreDraw()
        view.viewTreeObserver.dispatchOnPreDraw()
        // The second pre-draw does not run the action again, so the listener is gone after its
        // first run.
        assertEquals(1, runs)
    }

    @Test
    fun backCallbacksRegisterOnceAndCancelAGestureInProgress() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(view)
        val helper = BackInvokedHelper()
        // The first register creates the back callback; registering again with the flag set to
        // true keeps that same object instead of adding another.
        helper.register({}, view, false)
        val first = helper.backCallback
        assertNotNull(first)
        helper.register({}, view, true)
        assertSame(first, helper.backCallback)
        // Unregistering clears backCallback back to null.
        helper.unregister(view)
        assertEquals(null, helper.backCallback)

        var cancelled = 0
        var enabledChanges = 0
        val callback = object : BackPressedCallback() {
            override fun handleOnBackCancelled() { cancelled++ }
        }
        callback.setEnabledChangedCallback { enabledChanges++ }
        val dispatcher = BackDispatcher()
        dispatcher.callbacks.add(callback)
        // Marking the callback as in progress is what makes cancel call handleOnBackCancelled.
        dispatcher.inProgressCallback = callback
        // One cancel call calls handleOnBackCancelled once and fires the enabled-changed callback
        // once. It also removes the callback from the dispatcher, clears inProgressCallback and
        // drops the enabled-changed callback.
        OnBackCallbackHandle(dispatcher, callback).cancel()
        assertEquals(1, cancelled)
        assertEquals(1, enabledChanges)
        assertTrue(dispatcher.callbacks.isEmpty())
        assertEquals(null, dispatcher.inProgressCallback)
        assertEquals(null, callback.getEnabledChangedCallback())
    }

    @Test
    fun dragCancelDropsThePointer() {
        // An empty anonymous subclass builds the behavior with no overrides.
        val behavior = object : DragTouchBehavior() {}
        behavior.activePointerId = 4
        behavior.isDragging = true
        val cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        // ACTION_CANCEL is not consumed, and it resets the pointer to -1 and ends the drag.
        assertFalse(behavior.onTouchEvent(View(context), cancel))
        assertEquals(-1, behavior.activePointerId)
        assertFalse(behavior.isDragging)
    }

    @Test
    fun dragMoveWithinTheTouchSlopIsNotIntercepted() {
        val behavior = object : DragTouchBehavior() {}
        behavior.isDragging = true
        // A move of 2 px on the y axis from the origin is the small move under test.
        val move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 2f, 0)
        // Even with isDragging set beforehand, this move is not intercepted.
        assertFalse(behavior.onInterceptTouchEvent(CoordinatorLayout(context), View(context), move))
    }

    @Test
    fun yearPastTheEndShowsTheEndMonth() {
        // Bounds run from (2020, 0) to (2024, 5), and the calendar starts at (2022, 8).
        val calendar = MaterialCalendar(CalendarBounds(CalendarDay(2020, 0), CalendarDay(2024, 5)), CalendarDay(2022, 8))
        // Year 2026 lies past the end year 2024, so the month is clamped to the end month (2024,
        // 5), and selector is set to 1.
        CalendarDayClickListener(MaterialCalendarHolder(calendar), 2026).onClick(null)
        assertEquals(CalendarDay(2024, 5), calendar.currentMonth)
        assertEquals(1, calendar.selector)
        // Year 2021 is within bounds, so the current month 5 is kept and only the year changes,
        // giving (2021, 5).
        CalendarDayClickListener(MaterialCalendarHolder(calendar), 2021).onClick(null)
        assertEquals(CalendarDay(2021, 5), calendar.currentMonth)
    }

    @Test
    fun retrievedFontsAreStoredAndSetOnTheView() {
        val view = TextView(context)
        val helper = TextStyleHelper(Typeface.BOLD)
        // The retrieved SERIF typeface gets the helper's BOLD style, is set on the TextView and is
        // kept on the helper.
        TypefaceApplier(helper, -1, 0, WeakReference(view)).onFontRetrieved(Typeface.SERIF)
        assertEquals(Typeface.BOLD, view.typeface.style)
        assertNotNull(helper.fontTypeface)

        val settings = FontSettings(Typeface.ITALIC)
        var loaded: Typeface? = null
        var failed = 0
        val target = object : FontTarget {
            override fun notifyLoaded(typeface: Typeface, fromCache: Boolean) { loaded = typeface }
            override fun notifyFailed(reason: Int) { failed = reason }
        }
        // On success the callback marks the settings resolved and stores the styled font. It then
        // passes that same Typeface object to the target, with the ITALIC style from the settings.
        FontCallback(settings, target).onFontRetrieved(Typeface.SERIF)
        assertTrue(settings.fontResolved)
        assertSame(settings.font, loaded)
        assertEquals(Typeface.ITALIC, loaded!!.style)
        // A failure passes the reason code, here -3, to notifyFailed unchanged.
        FontCallback(settings, target).onFontRetrievalFailed(-3)
        assertEquals(-3, failed)
    }

    @Test
    fun emojiPicksGoToTheOwnerAndVariantsSwitchTheirBase() {
        // Entries at 0 and 2 hold the same emoji but differ in the boolean flag.
        val items: List<TypedItem> = listOf(EmojiEntry("👍", true), EmojiEntry("😀", true), EmojiEntry("👍", false))
        var picked: PickedEmoji? = null
        val adapter = EmojiGridAdapter({ items }, { _, p -> picked = p })
        val changes = Changes().also { adapter.registerAdapterDataObserver(it) }
        val holder = EmojiCellView(TextView(context))
        // Given a PickedEmoji, the invoker passes it to the adapter's pick handler as it is.
        BundledEmojiInvoker(adapter, 0).invoke(holder, PickedEmoji("😀", emptyList()))
        assertEquals("😀", picked!!.emoji)

        // The bundled emoji list is loaded, blocking, before the variant call below.
        kotlinx.coroutines.runBlocking { EmojiListLoader.load(context) }
        // Given a String variant, the entry at index 0 (base 👍 with the flag set) becomes 👍🏽, not
        // the 😀 at position 1. The flag-false 👍 at index 2 stays as it was, and one change at 0
        // with no payload is sent.
        BundledEmojiInvoker(adapter, 1).invoke(holder, "👍🏽")
        assertEquals(listOf("👍🏽", "😀", "👍"), items.map { (it as EmojiEntry).emoji })
        assertEquals(listOf("changed 0,1,null"), changes.events)
    }

    @Test
    fun mediaTasksCallTheListener() {
        val calls = mutableListOf<String>()
        val listener = object : AnalyticsListener {
            override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
                calls += "dropped $droppedFrames $elapsedMs"
            }
            override fun onVideoFrameProcessingOffset(eventTime: AnalyticsListener.EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {
                calls += "offset $totalProcessingOffsetUs $frameCount"
            }
            override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                calls += "discontinuity ${oldPosition.positionMs}->${newPosition.positionMs} $reason"
            }
        }
        // A minimal EventTime with empty timelines, null media period ids and zero times, enough
        // for the listener calls.
        val time = AnalyticsListener.EventTime(0, Timeline.EMPTY, 0, null, 0, Timeline.EMPTY, 0, null, 0, 0)
        // Arguments (Int, Long) pick the dropped-frames constructor, so the task calls
        // onDroppedVideoFrames with 3 frames over 40 ms.
        AnalyticsEventTask(time, 3, 40L).invoke(listener)
        // Arguments (Long, Int) pick the frame-processing-offset constructor instead: offset 500
        // µs over 7 frames.
        AnalyticsEventTask(time, 500L, 7).invoke(listener)
        val item = MediaItem.fromUri("http://x")
        // Builds a PositionInfo whose position and content position are both ms, with no ad group
        // or ad index (-1).
        fun position(ms: Long) = Player.PositionInfo(null, 0, item, null, 0, ms, ms, -1, -1)
        // The deferred call passes the old and new positions and reason 2 to
        // onPositionDiscontinuity in that order.
        DeferredCall(time, position(1), position(9), 2).invoke(listener)
        assertEquals(listOf("dropped 3 40", "offset 500 7", "discontinuity 1->9 2"), calls)
    }

    @Test
    fun lottieZipGivesTheComposition() {
        // Builds an in-memory zip with one JSON entry for a 120 by 80 animation with no layers.
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("anim.json"))
            it.write("""{"v":"5.7.4","fr":30,"ip":0,"op":60,"w":120,"h":80,"layers":[]}""".toByteArray())
        }
        val result = LottieZipCallable(context, ZipInputStream(ByteArrayInputStream(bytes.toByteArray())), null, 0).call()
        // The callable returns a LottieResult whose value is the composition; its bounds come from
        // the JSON "w" and "h".
        val composition = (result as com.airbnb.lottie.LottieResult<*>).value as com.airbnb.lottie.LottieComposition
        assertEquals(120, composition.bounds.width())
    }

    @Test
    fun exitReasonsOfFailuresPass() {
        // ApplicationExitInfo has no public constructor or reason setter, so reflection builds one
        // and sets the reason.
        fun exit(reason: Int) = ApplicationExitInfo::class.java.getDeclaredConstructor().newInstance().also {
            ApplicationExitInfo::class.java.getDeclaredMethod("setReason", Int::class.java).invoke(it, reason)
        }
        // The filter accepts reason 6 and rejects reason 10.
        assertEquals(true, ExitReasonFilter().invoke(exit(6)))
        assertEquals(false, ExitReasonFilter().invoke(exit(10)))
    }

    @Test
    fun constraintCopiesOntoParamsThenValidates() {
        val constraint = Constraint()
        // A guideBegin value is set alone, with no end or percent.
        constraint.layout.guideBegin = 40
        constraint.layout.leftMargin = 7
        constraint.layout.startMargin = 3
        val params = ConstraintLayoutParams(100, 100)
        // applyTo copies the layout values onto the params. leftMargin 7 stays leftMargin, and
        // startMargin 3 becomes marginStart.
        constraint.applyTo(params)
        assertEquals(40, params.guideBegin)
        assertEquals(7, params.leftMargin)
        assertEquals(3, params.marginStart)
        assertTrue(params.isGuideline)
        // Applying a default Constraint overwrites the width of 5 with 0 and marks neither a
        // guideline nor a fixed horizontal dimension.
        val plain = ConstraintLayoutParams(5, 5).also { Constraint().applyTo(it) }
        assertEquals(0, plain.width)
        assertFalse(plain.isGuideline || plain.horizontalDimensionFixed)
    }

    @Test
    fun verticalGuidelineUsesTheLeftAnchorAndItsMargin() {
        val guide = GuidelineWidget()
        // Orientation 1 makes the guideline vertical, so its anchor is the left anchor.
        guide.setOrientation(1)
        assertSame(guide.leftAnchor, guide.anchor)
        assertSame(guide.anchor, guide.getAnchor(4))
        // getAnchor returns that anchor for type 4 and null for type 3.
        assertEquals(null, guide.getAnchor(3))
        val parent = WidgetContainer().apply { width = 300; height = 200 }
        guide.parent = parent
        guide.leftMargin = 40
        val solver = LinearSolver()
        guide.applyToSolver(solver, false)
        // Exactly one row is added. It ties the guideline's left variable to the parent's left
        // variable, with the 40 margin as a constant of -40.
        val row = solver.rows.single()
        assertEquals(-40f, row.constant)
        assertEquals(setOf(guide.leftAnchor.variable, parent.leftAnchor.variable), row.terms.keys)
        // The solver's answer is set by hand to 40 so readFromSolver can be checked. It copies
        // that value into x and gives the vertical guideline the parent's height of 200.
        guide.anchor.variable.value = 40
        guide.readFromSolver(solver, false)
        assertEquals(40, guide.x)
        assertEquals(200, guide.height)
    }
}
