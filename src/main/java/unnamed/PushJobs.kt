/*
 * Push-service plumbing: runnable tasks, a registry of bound clients, and builders that turn
 * notification reports, acks and raw bodies into SendMessagePacket key/value maps.
 * PacketHelper.sendPacket converts a PushContainer with toPacket and passes it to the service's
 * a(...) as a one-element array. NotificationReporter builds a status body, wraps it with
 * buildPacket and sends it, logging a PushException instead of rethrowing it.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.service.notification.StatusBarNotification
import android.util.Base64
import com.xiaomi.push.service.XMPushService
import java.util.concurrent.ConcurrentHashMap

/** A job of the push service; run() does its work. */
abstract class PushTask(@JvmField val priority: Int) : Runnable {
    abstract fun execute()

    abstract fun describe(): String

    /**
     * run only delegates to execute, so any task can be handed to a Runnable executor.
     */
    override fun run() = execute()
}

/** Ends a bind that got no answer in time: the client goes back to unbind. */
class TimeoutJob(private val client: com.xiaomi.push.service.a) : PushTask(17) {
    override fun execute() {
        // The timeout acts only while m is still binding; if the bind already moved to another
        // state, the job does nothing.
        if (client.m == ServiceBindState.binding) client.d(ServiceBindState.unbind, 1, 17, "bind timeout", null)
    }

    override fun describe(): String = "check bind timeout. " + client.h
}

/** Told when a client's bind state changes. */
interface StateChangeCallback {
    fun onStateChanged(oldState: ServiceBindState, newState: ServiceBindState, reason: Int)
}

/** The bound clients, by channel id and sender. */
class ChannelRegistry {
    /**
     * The outer key is the client's h and the inner key its b; both maps are concurrent so
     * different threads can put, get and remove.
     */
    private val channels = ConcurrentHashMap<String, MutableMap<String, com.xiaomi.push.service.a>>()

    fun put(client: com.xiaomi.push.service.a) {
        // A second client with the same h and b replaces the first.
        channels.getOrPut(client.h) { ConcurrentHashMap() }[client.b] = client
    }

    /**
     * A null chid or from gives null without a lookup.
     */
    fun getChannel(chid: String?, from: String?): com.xiaomi.push.service.a? =
        if (chid == null || from == null) null else channels[chid]?.get(from)

    fun remove(chid: String, from: String) {
        // Removing from an unknown channel does nothing, and an emptied inner map stays in place.
        channels[chid]?.remove(from)
    }

    companion object {
        private val instance = ChannelRegistry()

        @JvmStatic fun getInstance() = instance
    }
}

object BindReporter {
    @JvmStatic fun reportBind(service: XMPushService, client: com.xiaomi.push.service.a) {
        PushLog.log("[Slim] bind sent, chid=" + client.h)
    }
}

object PushConfig {
    @JvmField var appId: String = ""
}

/** What a push action is about. */
enum class ActionType { Notification, SendMessage, AckMessage }

enum class NotificationType(@JvmField val value: String) {
    NOTIFICATION_ARRIVED_FAIL("notification_arrived_fail"),
    NOTIFICATION_STATUS("notification_status"),
}

/** A notification event to report. */
class NotificationAction {
    @JvmField var type: String? = null
    @JvmField var id: String? = null
    @JvmField var appId: String? = null
    @JvmField var packageName: String? = null
    @JvmField var extra: HashMap<*, *>? = null
}

/** A received push message. */
class PushMessage {
    @JvmField var id: String? = null
    @JvmField var packageName: String? = null
}

/** One action to send: its kind, the app it is for, its body and extras. */
class PushContainer(
    @JvmField val action: ActionType,
    @JvmField var packageName: String?,
    @JvmField var appId: String?,
) {
    @JvmField var body: NotificationAction? = null
    @JvmField val extras = HashMap<String, String>()
    /**
     * The id is drawn from ListFactory.nextId once, at construction; buildAck sends it back as
     * ack_id.
     */
    @JvmField var id: String = ListFactory.nextId()

    /**
     * Fields go in a fixed order and extras are copied last, so an extras key such as "id"
     * overwrites the earlier value. A body extra of result=0 becomes "extra.result"="0".
     */
    fun toPacket(): PushPacket = SendMessagePacket().also { p ->
        p.values["action"] = action.name
        p.values["id"] = id
        packageName?.let { p.values["package"] = it }
        appId?.let { p.values["appId"] = it }
        body?.let { b ->
            b.type?.let { p.values["type"] = it }
            b.extra?.forEach { (k, v) -> p.values["extra.$k"] = v.toString() }
        }
        p.values.putAll(extras)
    }
}

object PacketHelper {
    @JvmStatic fun buildPacket(pkg: String, appId: String?, body: NotificationAction, action: ActionType, encrypt: Boolean): PushContainer =
        PushContainer(action, pkg, appId).also { it.body = body }

    @Throws(PushException::class)
    @JvmStatic fun sendPacket(service: XMPushService, container: PushContainer) {
        service.a(arrayOf(container.toPacket()))
    }

    /** Sends a body that was built elsewhere, for a package. */
    @Throws(PushException::class)
    @JvmStatic fun sendRawPacket(service: XMPushService, pkg: String, body: ByteArray) {
        val packet = SendMessagePacket()
        packet.values["package"] = pkg
        // NO_WRAP keeps the Base64 payload on one line with no newline characters.
        packet.values["payload"] = Base64.encodeToString(body, Base64.NO_WRAP)
        service.a(arrayOf<PushPacket>(packet))
    }
}

object PushSender {
    @Throws(PushException::class)
    @JvmStatic fun send(service: XMPushService, container: PushContainer) = PacketHelper.sendPacket(service, container)

    /** Tells the server the target app is not installed. */
    @JvmStatic fun createMessage(pkg: String?, appId: String?): PushContainer =
        PushContainer(ActionType.SendMessage, pkg, appId).also { it.extras["absent_target_package"] = pkg.orEmpty() }
}

object AckBuilder {
    /** An ack of the message, with extra's entries. */
    @JvmStatic fun buildAck(service: XMPushService, message: PushContainer, extra: Map<String, String>?): PushContainer =
        PushContainer(ActionType.AckMessage, message.packageName, message.appId).also { ack ->
            ack.extras["ack_id"] = message.id
            extra?.let { ack.extras.putAll(it) }
        }
}

/** The push notifications of one package, in channels named "mipush|<package>|<id>". */
class NotificationChannels private constructor(private val context: Context, private val pkg: String) {
    fun activeNotifications(): List<StatusBarNotification> {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // NotificationManager reports only notifications this app posted; the filter keeps those
        // whose packageName equals pkg.
        return manager.activeNotifications.filter { it.packageName == pkg }
    }

    companion object {
        @JvmStatic fun forPackage(context: Context, pkg: String) = NotificationChannels(context, pkg)

        /**
         * For pkg "p" and id "5" this gives "mipush|p|5".
         */
        @JvmStatic fun channelPrefix(pkg: String, id: String): String = "mipush|$pkg|$id"
    }
}

object PushUtils {
    /** The push message a notification shows. */
    @JvmStatic fun notificationKey(notification: Notification): String = NotificationHelper.getMessageId(notification)
}

object NotificationReporter {
    /** Reports a notification's status to the server. */
    @JvmStatic fun report(result: Int, status: Int, code: Int, service: XMPushService, message: PushMessage?, action: NotificationAction?, key: String?) {
        val body = NotificationAction().also {
            it.type = NotificationType.NOTIFICATION_STATUS.value
            it.id = ListFactory.nextId()
            // The package comes from the action when it has one, otherwise from the message.
            it.packageName = action?.packageName ?: message?.packageName
            // The message id prefers key, then the message's id, then an empty string.
            it.extra = hashMapOf("result" to result, "status" to status, "code" to code, "message_id" to (key ?: message?.id.orEmpty()))
        }
        try {
            PacketHelper.sendPacket(service, PacketHelper.buildPacket(body.packageName.orEmpty(), PushConfig.appId, body, ActionType.Notification, true))
        } catch (e: PushException) {
            PushLog.error(e)
        }
    }
}
