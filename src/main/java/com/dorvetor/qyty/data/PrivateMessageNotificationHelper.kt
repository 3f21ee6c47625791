/*
 * Registers the high-importance private message channel through the shared createChannel helper,
 * under the id held in CHANNEL_ID.
 */
package com.dorvetor.qyty.data

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The notification channel of private messages. */
object PrivateMessageNotificationHelper {
    const val CHANNEL_ID = "private_message"

    fun createChannel(context: Context) = createChannel(context, CHANNEL_ID, "Private messages", NotificationManagerCompat.IMPORTANCE_HIGH)
}
