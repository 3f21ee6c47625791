/*
 * Keeps match reminders as a JSON list under one MMKV key and hands them to AlarmManager as
 * broadcasts, which MatchAlarmReceiver turns into notifications. reservationChanged replaces or
 * removes one match's entry and then calls rescheduleAll. rescheduleAll drops past entries,
 * rewrites the list and sets one alarm per remaining entry. The match id, cut to Int, is the
 * request code of both PendingIntents and the notification id, so one match keeps one alarm and
 * one shown notification.
 */
package com.dorvetor.qyty.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.hy.stvideo.R
import com.dorvetor.qyty.SplashActivity
import com.dorvetor.tybase.utils.MMKVUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** A stored match reminder: the match and when to remind. */
@Serializable
data class MatchAlarm(val matchId: Long, val time: Long, val title: String = "")

/** Keeps the match reminders and hands them to AlarmManager (alarms do not survive a reboot). */
object MatchAlarmScheduler {
    /**
     * Every alarm intent carries this action and the app's package, and onReceive ignores any
     * other action.
     */
    const val ACTION_MATCH_ALARM = "com.hy.stvideo.action.MATCH_ALARM"
    private val serializer = ListSerializer(MatchAlarm.serializer())

    fun stored(): List<MatchAlarm> =
        runCatching { Json.decodeFromString(serializer, MMKVUtil.getString("match_alarms", "[]") ?: "[]") }.getOrDefault(emptyList())

    /** Sets an alarm for every stored reminder still ahead and drops the past ones; returns how many were set. */
    fun rescheduleAll(context: Context): Int {
        val now = System.currentTimeMillis()
        // Strictly later than now, so a reminder due at this very millisecond is dropped with the
        // past ones.
        val ahead = stored().filter { it.time > now }
        MMKVUtil.putString("match_alarms", Json.encodeToString(serializer, ahead))
        // The pruned list is saved before this, so without an AlarmManager the pruning still stays
        // and 0 is returned.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return 0
        for (alarm in ahead) {
            val intent = Intent(ACTION_MATCH_ALARM).setPackage(context.packageName)
                .putExtra("matchId", alarm.matchId).putExtra("title", alarm.title)
            // Equal action, package and request code make the same PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes its extras, and set then replaces that match's earlier
            // alarm instead of adding one.
            val pendingIntent = PendingIntent.getBroadcast(context, alarm.matchId.toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.time, pendingIntent)
        }
        return ahead.size
    }

    /** A booked reservation stores its alarm at kick-off (matchTime in seconds); a cancelled one drops it. */
    fun reservationChanged(context: Context, booked: Boolean, matchId: String, matchTime: Long) {
        // A non-numeric id leaves the list and the alarms untouched.
        val id = matchId.toLongOrNull() ?: return
        val others = stored().filter { it.matchId != id }
        // Any earlier entry of the match is removed first, so booking twice keeps one. Seconds
        // become milliseconds: 1700000000 is stored as 1700000000000, with an empty title.
        val kept = if (booked) others + MatchAlarm(id, matchTime * 1000) else others
        MMKVUtil.putString("match_alarms", Json.encodeToString(serializer, kept))
        if (!booked) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            val intent = Intent(ACTION_MATCH_ALARM).setPackage(context.packageName)
            // FLAG_NO_CREATE gives the matching PendingIntent, or null if none exists; extras take
            // no part in the match, so the alarm set with them is found.
            PendingIntent.getBroadcast(context, id.toInt(), intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
                ?.let { alarmManager?.cancel(it) }
        }
        // Also re-sets the alarms of every other reminder still ahead, including the one just
        // booked.
        rescheduleAll(context)
    }
}

/** Posts the reminder of a match alarm on the match reminder channel. */
class MatchAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != MatchAlarmScheduler.ACTION_MATCH_ALARM) return
        // A missing extra gives 0.
        val matchId = intent.getLongExtra("matchId", 0)
        val title = intent.getStringExtra("title").orEmpty().ifBlank { context.getString(R.string.match_reminder_title) }
        val contentIntent = PendingIntent.getActivity(context, matchId.toInt(), Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, MatchNotificationHelper.CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_lunch).setContentTitle(title).setContentText(context.getString(R.string.match_reminder_text))
            .setContentIntent(contentIntent).setAutoCancel(true).build()
        // runCatching drops any exception from notify; a repeated alarm for the same match
        // replaces the shown notification.
        runCatching { NotificationManagerCompat.from(context).notify(matchId.toInt(), notification) }
    }
}
