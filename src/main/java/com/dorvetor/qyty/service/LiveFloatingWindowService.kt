/*
 * Plays a live stream in a small overlay window. The first start that has overlay permission
 * builds a PlayerView with no controller and its own ExoPlayer, adds it at the bottom end through
 * WindowManager and stores it in floatingView. A tap reopens LiveDetailActivity with the start
 * intent's extras and stops the service; onDestroy then releases the player and removes the
 * window.
 */
package com.dorvetor.qyty.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import unnamed.ViewAttachListener

/**
 * The live room's floating window: a small window over other apps playing the room's stream; a
 * tap on it brings the room back (the room's extras) and closes the window.
 */
class LiveFloatingWindowService : Service() {
    var floatingView: PlayerView? = null

    /** The floating view is on screen. */
    var attached = false

    /** Runs once the floating view is attached to its window (ViewAttachListener 7). */
    val attachedRunnable = Runnable { attached = floatingView != null }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Later starts while the view exists change nothing, even when they carry a new url, and
        // without overlay permission no window is added.
        if (floatingView == null && Settings.canDrawOverlays(this)) {
            val view = PlayerView(this).apply {
                useController = false
                player = ExoPlayer.Builder(context).build().also {
                    // A null intent or a missing extra gives an empty uri.
                    it.setMediaItem(MediaItem.fromUri(intent?.getStringExtra(EXTRA_URL).orEmpty()))
                    it.prepare()
                    it.play()
                }
                setOnClickListener {
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                    // context; the extras, EXTRA_URL included, come from the intent that built
                    // this view.
                    startActivity(Intent(context, LiveDetailActivity::class.java).putExtras(intent ?: Intent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    stopSelf()
                }
            }
            // The window is half the screen width wide and 9/32 of that width tall, a 16:9 box; on
            // a screen 1080 px wide that is 540 by 303 px after integer division.
            val params = WindowManager.LayoutParams(
                resources.displayMetrics.widthPixels / 2,
                resources.displayMetrics.widthPixels * 9 / 32,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT,
            ).apply { gravity = Gravity.END or Gravity.BOTTOM }
            view.addOnAttachStateChangeListener(ViewAttachListener(7, this))
            getSystemService(WindowManager::class.java).addView(view, params)
            floatingView = view
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The player is released before the view leaves the window, and floatingView is cleared so
        // that a later start builds a new one.
        floatingView?.let { it.player?.release(); getSystemService(WindowManager::class.java).removeView(it) }
        floatingView = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "extra_url"
    }
}
