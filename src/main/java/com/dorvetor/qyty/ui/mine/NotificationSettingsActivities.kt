/*
 * Two settings pages that share the activity_notification_settings layout. Each sets its own title
 * and hands the back view's click, together with the activity, to a DispatchLambda with its own
 * code.
 */
package com.dorvetor.qyty.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hy.stvideo.R
import unnamed.DispatchLambda

/** The basketball notification settings page; its back image finishes it. */
class NotificationBasketballActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same layout as the football page; only the title and the back handler differ.
        setContentView(R.layout.activity_notification_settings)
        findViewById<TextView>(R.id.notificationTitle).setText(R.string.notification_basketball_title)
        // The clicked view is passed to the handler, which is built with this activity.
        findViewById<View>(R.id.notificationBack).setOnClickListener { DispatchLambda(15, this).invoke(it) }
    }
}

/** The football notification settings page; its back image finishes it. */
class NotificationFootballActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        findViewById<TextView>(R.id.notificationTitle).setText(R.string.notification_football_title)
        // Built like the basketball page, with a different DispatchLambda code.
        findViewById<View>(R.id.notificationBack).setOnClickListener { DispatchLambda(16, this).invoke(it) }
    }
}
