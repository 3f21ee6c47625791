/*
 * Robolectric tests that run push-service tasks directly with run() against an XMPushService built
 * in each test. Each test then checks what the task left behind: items in sent, shared
 * preferences, files, notifications or a logger. The client helper prepares a BoundClient with
 * fixed values. The checks cover bind signing and its fallback, acks, notification cancel reports
 * and the bind timeout. They also cover merging of perf records, tiny-data storage and upload, the
 * device-token key, and composite logging.
 */
package com.dorvetor.qyty

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.xiaomi.push.service.XMPushService
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AckMessageTask
import unnamed.ActionType
import unnamed.BaseLogger
import unnamed.ByteUtils
import unnamed.ChannelRegistry
import unnamed.CompositeLogger
import unnamed.ConnectionStateListener
import unnamed.LogSink
import unnamed.NotificationCancelTask
import unnamed.NotificationHelper
import unnamed.PerfRecord
import unnamed.PushBlob
import unnamed.PushContainer
import unnamed.PushPacket
import unnamed.PushServiceTask
import unnamed.ServiceBindState
import unnamed.SharedUtils
import unnamed.StatsCollector
import unnamed.TaskRunnable
import unnamed.TinyDataItem
import unnamed.TinyDataUploader
import unnamed.ValueHolder
import com.xiaomi.push.service.a as BoundClient

@RunWith(RobolectricTestRunner::class)
class PushSdkTest {
    /**
     * Both are getters, so every read returns the current application and the current outgoing
     * list.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own service
     * and its own outgoing list.
     */
    private val service: XMPushService = Robolectric.buildService(XMPushService::class.java).create().get()
    private val sent get() = XMPushService.a_5(service).sent

    /**
     * chid defaults to 5. The value assigned to b and the value s in i both reappear in the signed
     * plaintext checked below.
     */
    private fun client(method: String?, chid: String = "5") = BoundClient(service).apply {
        a = "sess"; b = "u$chid@xiaomi.com"; c = "tok"; d = method; e = false; h = chid; i = "s"
    }

    /**
     * Lower-case hex of the SHA-1 digest, two digits per byte, the same form as the sig field.
     */
    private fun sha1(text: String) = MessageDigest.getInstance("SHA1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Requires exactly one sent item, a PushBlob with a non-null payload, and parses that payload
     * as JSON.
     */
    private fun bindPayload() = JSONObject(String((sent.single() as PushBlob).payload!!))

    @Test
    fun bindSendsOneSignedBlobOnce() {
        val c = client("XIAOMI-PASS")
        ChannelRegistry.getInstance().put(c)
        PushServiceTask(service, c).run()
        assertEquals(ServiceBindState.binding, c.m)
        val blob = sent.single() as PushBlob
        assertEquals("BIND", blob.command)
        val challenge = XMPushService.a_5(service).token
        // The plaintext is the method, then key=value pairs in alphabetical key order joined by &,
        // then a final s with no key. Its SHA-1 must equal sig.
        val plain = "XIAOMI-PASS&challenge=$challenge&chid=5&client_attrs=&cloud_attrs=&from=u5@xiaomi.com&" +
            "id=${blob.getPacketId()}&kick=0&to=xiaomi.com&token=tok&s"
        assertEquals(sha1(plain), bindPayload().getString("sig"))

        // A second run on the same registered client, now binding, sends nothing more, so sent
        // still holds one item.
        PushServiceTask(service, c).run()
        assertEquals(1, sent.size)
    }

    @Test
    fun bindMethodFallsBackToSaslWithoutSignature() {
        // An empty method with chid 6 falls back to XIAOMI-SASL with no sig. An XMPUSH-PASS client
        // whose i is empty must make sendBind throw InvalidParameterException.
        val c = client("", "6")
        ChannelRegistry.getInstance().put(c)
        PushServiceTask(service, c).run()
        val payload = bindPayload()
        assertEquals("XIAOMI-SASL", payload.getString("method"))
        assertTrue(payload.isNull("sig"))
        assertThrows(java.security.InvalidParameterException::class.java) {
            NotificationHelper.sendBind(client("XMPUSH-PASS").apply { i = "" }, "c", XMPushService.a_5(service))
        }
    }

    @Test
    fun obsoleteAckIsMarked() {
        val msg = PushContainer(ActionType.SendMessage, "com.x", "1")
        // With these arguments the ack carries message_obsleted set to 1 and repeats the message
        // id as ack_id.
        AckMessageTask(service, msg, 1).run()
        val ack = (sent.single() as PushPacket).values
        assertEquals("1", ack["message_obsleted"])
        assertEquals(msg.id, ack["ack_id"])
    }

    @Test
    fun cancelTaskReportsWhetherTheNotificationIsStillShown() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pkg = app.packageName
        manager.createNotificationChannel(android.app.NotificationChannel("mipush|$pkg|1", "push", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(7, Notification.Builder(app, "mipush|$pkg|1").setSmallIcon(android.R.drawable.star_on).build())
        val posted = manager.activeNotifications.single()

        // The first run happens while notification 7 is active and the second after it is
        // cancelled. The reports differ, -1/-3 first and then 0/1, and the code argument 5 comes
        // back as extra.code.
        NotificationCancelTask(service, pkg, posted, null, null, 5).run()
        manager.cancel(7)
        NotificationCancelTask(service, pkg, posted, null, null, 5).run()
        val reports = sent.map { (it as PushPacket).values }
        assertEquals(listOf("-1" to "-3", "0" to "1"), reports.map { it["extra.result"] to it["extra.status"] })
        assertEquals("5", reports[0]["extra.code"])
    }

    @Test
    fun bindingArmsTheTimeoutForOneMinute() {
        val c = client("XIAOMI-PASS", "8")
        c.m = ServiceBindState.binding
        // Entering binding arms a timer on the main looper. At 59,999 ms c.m still equals binding,
        // and one more millisecond makes it unbind, so the timeout is exactly 60,000 ms.
        ConnectionStateListener(c).onStateChanged(ServiceBindState.unbind, ServiceBindState.binding, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59_999))
        assertEquals(ServiceBindState.binding, c.m)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(ServiceBindState.unbind, c.m)

        c.m = ServiceBindState.binding
        ConnectionStateListener(c).onStateChanged(ServiceBindState.unbind, ServiceBindState.binding, 0)
        // Reaching binded cancels the pending timer even though each call uses a new listener.
        // After two minutes c.m still holds the binding value set by hand.
        ConnectionStateListener(c).onStateChanged(ServiceBindState.binding, ServiceBindState.binded, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(ServiceBindState.binding, c.m)
    }

    @Test
    fun perfRecordsOfOneUrlAreMerged() {
        val collector = StatsCollector(app)
        // Two records for app 1 and url u, with counts 2 and 1 and totals 30 and 10, must merge
        // into one record of 3 and 40 under the key 1#u.
        fun record(count: Int, total: Long) = PerfRecord().apply { appId = 1; url = "u"; this.count = count; this.total = total }
        TaskRunnable(record(2, 30), collector, 10).run()
        TaskRunnable(record(1, 10), collector, 10).run()
        val merged = (collector.perfStore!!.cache["1#u"] as Map<*, *>).values.single() as PerfRecord
        assertEquals(3 to 40L, merged.count to merged.total)
    }

    private fun storeTinyData(size: Int) {
        // Each stored item has data made of size copies of x.
        val item = TinyDataItem().apply { name = "n"; data = "x".repeat(size) }
        TaskRunnable(app, item, 14).run()
    }

    private fun uploadTinyData(): List<JSONArray> {
        // Parses every packet in sent, including packets from earlier calls in the same test, so
        // callers clear sent when they need a fresh count.
        TaskRunnable(service, TinyDataUploader(app.packageName, "1"), 16).run()
        return sent.map { JSONArray((it as PushPacket).values["tiny_data"]) }
    }

    @Test
    fun storedTinyDataGoesOutInOneBatch() {
        assertTrue(uploadTinyData().isEmpty())
        // Three items of 12,000 characters each must go out together as one array of three.
        repeat(3) { storeTinyData(12_000) }
        val before = System.currentTimeMillis() / 1000
        assertEquals(listOf(3), uploadTinyData().map { it.length() })
        // After upload the read-temp file must be gone, and the stored timestamp must fall between
        // the second taken before the upload and two seconds later.
        assertFalse(File(app.filesDir, "tdReadTemp/tiny_data.data").exists())
        val time = app.getSharedPreferences("mipush_extra", 4).getLong("last_tiny_data_upload_timestamp", 0)
        assertTrue(time in before..before + 2)
    }

    @Test
    fun tinyDataReadingStopsAtABadLength() {
        storeTinyData(10)
        // Appends a length prefix of 30,721 followed by 8 bytes. Reading stops there, yet the
        // single item stored before it is still uploaded.
        File(app.filesDir, "tiny_data.data").appendBytes(ByteUtils.fromInt(30_721) + ByteArray(8))
        assertEquals(listOf(1), uploadTinyData().map { it.length() })

        File(app.filesDir, "tiny_data.data").writeBytes(ByteUtils.fromInt(0))
        // sent is cleared because uploadTinyData reads every packet so far. After the file is
        // reduced to a zero length prefix, nothing is uploaded.
        sent.clear()
        assertTrue(uploadTinyData().isEmpty())
    }

    @Test
    fun deviceTokenIsKeptUnderTdKey() {
        val holder = ValueHolder("", 0).apply { value = app }
        // The holder carries only the application. Running the task stores the token under td_key,
        // and getTinyDataKey then yields 16 bytes.
        TaskRunnable("device-token", holder, 99).run()
        assertEquals("device-token", app.getSharedPreferences("mipush", 4).getString("td_key", null))
        assertTrue(SharedUtils.getTinyDataKey(app).size == 16)
    }

    @Test
    fun compositeLoggerWarnsAPlainLoggerAsAnError() {
        val errors = ArrayList<String>()
        // This logger records only error calls and log does nothing, so any entry in errors came
        // from warn.
        val primary = object : BaseLogger {
            override fun error(message: String, error: Throwable?) { errors.add(message) }
            override fun log(message: String) = Unit
        }
        val file = File(app.filesDir, "push.log")
        val logger = CompositeLogger().apply { this.primary = primary; sink = LogSink(file) }
        // warn on a composite whose primary is a plain BaseLogger reaches error, while the file
        // sink receives both messages in call order.
        logger.warn("w", null)
        logger.log(2, "l")
        assertEquals(listOf("w"), errors)
        assertEquals(listOf("w", "l"), file.readLines())
    }
}
