package com.dorvetor.qyty.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.hy.stvideo.R
import unnamed.ViewAttachListener

/**
 * The live room's floating window: a small window over other apps showing the room's title; a
 * tap on it brings the room back.
 */
class LiveFloatingWindowService : Service() {
    var floatingView: TextView? = null

    /** The floating view is on screen. */
    var attached = false

    /** Runs once the floating view is attached to its window (ViewAttachListener 7). */
    val attachedRunnable = Runnable { attached = floatingView != null }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (floatingView == null && Settings.canDrawOverlays(this)) {
            val view = TextView(this).apply {
                text = intent?.getStringExtra(EXTRA_TITLE).orEmpty()
                setBackgroundResource(R.drawable.bg_skip)
                setTextColor(getColor(android.R.color.white))
                setPadding(24, 16, 24, 16)
                setOnClickListener { stopSelf() }
            }
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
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
        floatingView?.let { getSystemService(WindowManager::class.java).removeView(it) }
        floatingView = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
    }
}
