/*
 * Turns incoming chat messages and site notices into system notifications that open
 * SplashActivity. The kind given at construction picks the branch: kind 0 notifies only while
 * AppLifecycleCallbacks says the app is not in the foreground, then always runs
 * DispatchFunction(7) with true; any other kind always notifies.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dorvetor.qyty.SplashActivity
import com.dorvetor.qyty.TyApplication
import com.dorvetor.qyty.data.PrivateMessageNotificationHelper
import com.dorvetor.qyty.data.SiteNoticeNotificationHelper
import com.dorvetor.tybase.event.SiteNoticeEvent
import com.hy.stvideo.R
import io.rong.imlib.model.Message

/**
 * Notifies what arrives while the app is in the background: kind 0 a private message, kind 1 a
 * site notice (always shown).
 */
class PrivateMessageListener(private val app: TyApplication, private val kind: Int) : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The argument must be a Message here, or this cast throws ClassCastException.
                val message = p1 as Message
                if (!AppLifecycleCallbacks.isForeground) {
                    // Using the target id's hash as the notification id means a later message for
                    // the same target replaces the earlier one instead of stacking.
                    notify(PrivateMessageNotificationHelper.CHANNEL_ID, message.targetId.hashCode(), message.senderUserId, message.content)
                }
                // A new message changes the unread counts the message page shows.
                DispatchFunction(7)(true)
            }
            else -> {
                val notice = p1 as SiteNoticeEvent
                notify(SiteNoticeNotificationHelper.CHANNEL_ID, notice.hashCode(), notice.title, notice.content)
            }
        }
        // Unit is returned because OneArgCallback's invoke must return a value.
        return Unit
    }

    private fun notify(channel: String, id: Int, title: String, text: String) {
        // The notification id doubles as the request code, so notifications with different ids
        // keep separate PendingIntents; FLAG_IMMUTABLE is required for PendingIntents on Android
        // 12 and up.
        val open = PendingIntent.getActivity(app, id, Intent(app, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(app, channel)
            .setSmallIcon(R.mipmap.ic_lunch).setContentTitle(title).setContentText(text)
            .setContentIntent(open).setAutoCancel(true).build()
        // Any exception from posting is swallowed, so invoke still returns normally.
        runCatching { NotificationManagerCompat.from(app).notify(id, notification) }
    }
}
