package com.dorvetor.qyty.ui.mine

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hy.stvideo.R

/** The basketball notification settings page; its back image finishes it. */
class NotificationBasketballActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        findViewById<TextView>(R.id.notificationTitle).setText(R.string.notification_basketball_title)
    }
}

/** The football notification settings page; its back image finishes it. */
class NotificationFootballActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        findViewById<TextView>(R.id.notificationTitle).setText(R.string.notification_football_title)
    }
}
