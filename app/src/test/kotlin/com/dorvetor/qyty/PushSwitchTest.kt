/*
 * Checks push behaviour under Robolectric: which brand key BrandSwitchManager detects from the
 * Build fields, how its shared enabled and brandFlags switches react for a guest and for a
 * signed-in user, and how a match reservation sets, fires and cancels a reminder alarm.
 * Brand-dependent calls read Build.BRAND and Build.MANUFACTURER, so each such test calls device
 * first. The switches are process-wide, so a test sets the ones it checks before acting.
 */
package com.dorvetor.qyty

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.dorvetor.qyty.data.MatchAlarmScheduler
import com.dorvetor.qyty.data.MatchNotificationHelper
import com.dorvetor.tybase.cache.UserCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.BrandSwitchManager

@RunWith(RobolectricTestRunner::class)
class PushSwitchTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as TyApplication

    /**
     * Writes both static Build fields through reflection; manufacturer defaults to brand, so
     * device("Redmi") sets both to Redmi.
     */
    private fun device(brand: String, manufacturer: String = brand) {
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", manufacturer)
    }

    @Test
    fun brandTable() {
        // Each pair is a brand and its expected key: Redmi and POCO give xiaomi, OnePlus and
        // realme give oppo, samsung gives official.
        for ((brand, key) in listOf("Redmi" to "xiaomi", "POCO" to "xiaomi", "vivo" to "vivo", "OnePlus" to "oppo",
            "realme" to "oppo", "samsung" to "official")) {
            // Manufacturer "x" matches nothing, so only the brand decides each row.
            device(brand, "x")
            // The brand is the assertion message, so a failing row names itself.
            assertEquals(brand, key, BrandSwitchManager.detectBrand())
        }
        // Brand google matches no row, yet manufacturer Xiaomi still yields xiaomi, so the
        // manufacturer is consulted as well.
        device("google", "Xiaomi")
        assertEquals("xiaomi", BrandSwitchManager.detectBrand())
    }

    @Test
    fun guestStartTurnsPushOffWithoutARequest() {
        device("Redmi")
        answer("/api/push/state", """{"code":0,"data":{"enabled":true,"brand_enabled":true}}""")
        // Clears every brand flag and turns the global switch on, so the test can see initSdks
        // turn it off.
        BrandSwitchManager.brandFlags.values.forEach { it.set(false) }
        BrandSwitchManager.enabled.set(true)
        BrandSwitchManager.brandFlags["xiaomi"]!!.set(false)
        TyApplication.coreInitDone.set(true)
        app.initSdks()
        // No token is set, so this run is a guest, and enabled is already false when initSdks
        // returns.
        assertFalse(BrandSwitchManager.enabled.get())
        // The stubbed state says enabled and brand_enabled are true; after 300 ms both switches
        // are still off, so that reply was never applied.
        Thread.sleep(300)
        assertFalse(BrandSwitchManager.enabled.get() || BrandSwitchManager.brandFlags["xiaomi"]!!.get())
    }

    @Test
    fun signedInUserGetsTheServersStateForItsBrand() {
        device("Redmi")
        UserCache.instance.token = "user-token"
        answer("/api/push/state", """{"code":0,"data":{"enabled":true,"brand_enabled":true}}""")
        BrandSwitchManager.syncPushState(true)
        // syncPushState completes asynchronously, so the test waits until the served brand_enabled
        // true has set the xiaomi flag.
        waitFor("push state") { BrandSwitchManager.isBrandPushEnabled() }
        assertTrue(BrandSwitchManager.brandFlags["xiaomi"]!!.get())

        device("OnePlus")
        // " OPPO " still sets the oppo flag, so the key is trimmed and matched without regard to
        // case.
        BrandSwitchManager.setBrandEnabled(" OPPO ", true)
        assertTrue(BrandSwitchManager.brandFlags["oppo"]!!.get())
        // isBrandPushEnabled stays false here even though the oppo flag is set, so that flag alone
        // does not make it true.
        assertFalse(BrandSwitchManager.isBrandPushEnabled())
    }

    @Test
    fun reservedMatchRemindsAtKickOff() {
        // Kick-off is given in seconds, one hour ahead; the alarm is in milliseconds, so a
        // kick-off of 5000 s is expected at 5 000 000 ms.
        val kickOff = System.currentTimeMillis() / 1000 + 3600
        MatchAlarmScheduler.reservationChanged(app, true, "42", kickOff)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(kickOff * 1000, alarm.triggerAtTime)

        // Firing the alarm's PendingIntent and then idling the main looper lets the reminder be
        // posted; exactly one notification is expected, on the match channel.
        alarm.operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).allNotifications
        assertEquals(MatchNotificationHelper.CHANNEL_ID, posted.single().channelId)

        // Cancelling the same id must clear both the stored reservations and the pending alarm.
        MatchAlarmScheduler.reservationChanged(app, false, "42", kickOff)
        assertTrue(MatchAlarmScheduler.stored().isEmpty())
        assertNull(alarms.nextScheduledAlarm)
    }
}
