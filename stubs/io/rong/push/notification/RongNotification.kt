/*
 * Stand-in for the RongCloud push SDK's notification side (not served): a pushed message and
 * showing it as a system notification.
 */
package io.rong.push.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import io.rong.push.PushType

class PushNotificationMessage(val title: String?, val pushContent: String?)

object RongNotificationInterface {
    private const val CHANNEL = "rc_notification_id"

    /** Shows [message] as notification [id]; [type] is the push channel it came by. */
    @JvmStatic
    fun a(context: Context, message: PushNotificationMessage, type: PushType, id: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT))
        }
        manager.notify(id, NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.title)
            .setContentText(message.pushContent)
            .setAutoCancel(true)
            .build())
    }
}
