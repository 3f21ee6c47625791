package com.dorvetor.qyty.data

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat

/** The notification channel of match reminders. */
object MatchNotificationHelper {
    const val CHANNEL_ID = "match_reminder"

    fun createChannel(context: Context) = createChannel(context, CHANNEL_ID, "Match reminders", NotificationManagerCompat.IMPORTANCE_HIGH)
}

/** Creates a notification channel (a no-op before Android 8). */
internal fun createChannel(context: Context, id: String, name: String, importance: Int) {
    NotificationManagerCompat.from(context).createNotificationChannel(
        NotificationChannelCompat.Builder(id, importance).setName(name).build()
    )
}
