/*
 * Registers the site notice channel through the shared createChannel helper, at default rather
 * than high importance.
 */
package com.dorvetor.qyty.data

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The notification channel of site notices. */
object SiteNoticeNotificationHelper {
    const val CHANNEL_ID = "site_notice"

    fun createChannel(context: Context) = createChannel(context, CHANNEL_ID, "Site notices", NotificationManagerCompat.IMPORTANCE_DEFAULT)
}
