package com.dorvetor.qyty.dev

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hy.stvideo.R
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ApiServer
import java.io.File
import java.time.Duration

/**
 * Not a test (no *Test name): what RunApp runs. Starts the API stand-in on the data folder
 * `stvideo.data` (default stubs/api-data), starts the manifest's LAUNCHER activity as the home
 * screen would, taps Agree on the privacy overlay, and follows the app to the main screen,
 * printing each screen's texts and writing a PNG of the last one (`probe.screenshot`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The intent the home screen would send; null means no activity declares MAIN/LAUNCHER, so
        // the run stops with the package name.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no LAUNCHER activity in the manifest of ${app.packageName}")
        println("== application ${app.javaClass.name} (package ${app.packageName}), API at ${System.getProperty("stvideo.api.host")}")
        var activity: Activity = start(intent)
        // The safe calls make a missing or hidden agree view a no-op, so the walk goes on without
        // tapping.
        activity.findViewById<View>(R.id.tvPrivacyAgree)?.takeIf { it.isShown }?.let {
            println("== tapping Agree")
            it.performClick()
        }
        // Polls for at most 15 seconds of wall time. Each pass advances the paused main looper by
        // 100 ms of its clock, gives background threads 20 ms of real time, and then asks whether
        // the splash started another activity.
        val end = System.currentTimeMillis() + 15_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            next = shadowOf(activity).nextStartedActivity
        }
        // When nothing started within the window, the splash itself is the last screen dumped and
        // captured.
        if (next != null) {
            dump("splash, just before it left", activity)
            activity = start(next)
        }
        dump("now on screen", activity)
        System.getProperty("probe.screenshot")?.let { path ->
            val root = activity.window.decorView
            // The bitmap takes the decor view's laid-out size; the configured w360dp-h640dp screen
            // at xhdpi (two pixels per dp) is 720 by 1280 pixels.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // Real drawing into the bitmap relies on the class's NATIVE graphics mode; missing
            // parent folders of the PNG are created first.
            root.draw(Canvas(bmp))
            File(path).apply { parentFile?.mkdirs() }.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: $path")
        }
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        println("== launching ${cls.name}")
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already laid out and shown.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // lets the screen's requests to the API stand-in come back
        repeat(30) {
            // Thirty rounds of 50 ms looper time plus 50 ms real sleep, about 1.5 s in all, so
            // replies finished on other threads get posted and run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        dump("visible texts", activity)
        return activity
    }

    private fun dump(title: String, activity: Activity) {
        println("== $title (${activity.javaClass.simpleName}):")
        dump(activity.window.decorView, 1)
    }

    private fun dump(v: View, depth: Int) {
        // isShown also checks ancestors, so a hidden container cuts off its whole subtree; depth
        // only sets two spaces of indent per level.
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) println("  ".repeat(depth) + "${v.javaClass.simpleName}: \"${v.text}\"")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    companion object {
        /** Before the application starts, so HostManager finds the stand-in's address. */
        @JvmStatic
        @BeforeClass
        fun startApi() {
            // A relative path resolves against the working directory; canonicalFile removes the
            // default's "..", so the printed path is absolute.
            val data = File(System.getProperty("stvideo.data") ?: "../stubs/api-data").canonicalFile
            val server = ApiServer(data, File("target/run/posted.jsonl"))
            server.start()
            // HostManager.init reads this property, trims a trailing slash and uses it as its only
            // host.
            System.setProperty("stvideo.api.host", server.url)
            println("== API stand-in on ${data.absolutePath} at ${server.url}")
        }
    }
}
