package com.dorvetor.qyty.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dorvetor.tybase.utils.MMKVUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** A stored match reminder: the match and when to remind. */
@Serializable
data class MatchAlarm(val matchId: Long, val time: Long, val title: String = "")

/** Keeps the match reminders and hands them to AlarmManager (alarms do not survive a reboot). */
object MatchAlarmScheduler {
    const val ACTION_MATCH_ALARM = "com.hy.stvideo.action.MATCH_ALARM"
    private val serializer = ListSerializer(MatchAlarm.serializer())

    fun stored(): List<MatchAlarm> =
        runCatching { Json.decodeFromString(serializer, MMKVUtil.getString("match_alarms", "[]") ?: "[]") }.getOrDefault(emptyList())

    /** Sets an alarm for every stored reminder still ahead and drops the past ones; returns how many were set. */
    fun rescheduleAll(context: Context): Int {
        val now = System.currentTimeMillis()
        val ahead = stored().filter { it.time > now }
        MMKVUtil.putString("match_alarms", Json.encodeToString(serializer, ahead))
        val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return 0
        for (alarm in ahead) {
            val intent = Intent(ACTION_MATCH_ALARM).setPackage(context.packageName)
                .putExtra("matchId", alarm.matchId).putExtra("title", alarm.title)
            val pi = PendingIntent.getBroadcast(context, alarm.matchId.toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            am.set(AlarmManager.RTC_WAKEUP, alarm.time, pi)
        }
        return ahead.size
    }
}
