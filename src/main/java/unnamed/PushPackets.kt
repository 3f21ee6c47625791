package unnamed

import org.json.JSONObject

/** A push request failed. */
class PushException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** A packet could not be read. */
class PacketException(message: String?) : Exception(message)

/** The kinds of packets the push server sends. */
enum class PacketType {
    Registration, UnRegistration, Subscription, UnSubscription, SendMessage, AckMessage, SetConfig,
    ReportFeedback, Notification, Command, MultiConnectionBroadcast
}

/** A packet's fields, sent and read as a JSON object. */
open class PushPacket {
    @JvmField val values = HashMap<String, String>()

    /** Reads the fields in bytes over the ones already set. */
    @Throws(PacketException::class)
    fun read(bytes: ByteArray) {
        val json = try { JSONObject(String(bytes, Charsets.UTF_8)) } catch (e: Exception) { throw PacketException(e.message) }
        for (key in json.keys()) values[key] = json.getString(key)
    }

    fun toByteArray(): ByteArray = JSONObject(values as Map<*, *>).toString().toByteArray(Charsets.UTF_8)
}

class RegisterResultPacket : PushPacket()
class UnregisterResultPacket : PushPacket()
class SubscribeResultPacket : PushPacket()
class UnsubscribeResultPacket : PushPacket()
class SendMessagePacket : PushPacket()
class AckMessagePacket : PushPacket()
class CommandResultPacket : PushPacket()
class FeedbackPacket : PushPacket()
class NotificationRequestPacket : PushPacket()

class NotificationPacket : PushPacket() {
    fun initDefaults() {
        values["errorCode"] = "0"
        values["category"] = ""
    }
}

/** A packet as it arrived: its type, whether it is a request, and its (maybe encrypted) body. */
class RawPacket(@JvmField val type: PacketType, @JvmField val request: Boolean, @JvmField val encrypted: Boolean, private val body: ByteArray) {
    fun payload(): ByteArray = body
}

/** The bind request of a channel. */
class BindRequest {
    @JvmField var token = ""
    @JvmField var kick = ""
    @JvmField var method = ""
    @JvmField var clientAttrs = ""
    @JvmField var cloudAttrs = ""
    @JvmField var sig: String? = ""
    @JvmField var cachedSize = -1
    @JvmField var hasToken = false
    @JvmField var hasKick = false
    @JvmField var hasMethod = false
    @JvmField var hasClientAttrs = false
    @JvmField var hasCloudAttrs = false
    @JvmField var hasSig = false

    /** The fields that are set, as a JSON object. */
    fun toByteArray(): ByteArray {
        val json = JSONObject()
        if (hasToken) json.put("token", token)
        if (hasKick) json.put("kick", kick)
        if (hasMethod) json.put("method", method)
        if (hasClientAttrs) json.put("client_attrs", clientAttrs)
        if (hasCloudAttrs) json.put("cloud_attrs", cloudAttrs)
        if (hasSig) json.put("sig", sig ?: JSONObject.NULL)
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        cachedSize = bytes.size
        return bytes
    }
}

/** One message on the push connection: addressing, a command and a payload. */
class PushBlob {
    @JvmField var session: String? = null
    var from: String? = null
    var channelId = 0
    var command: String? = null
    var commandArg: String? = null
    private var packetId: String? = null
    var payload: ByteArray? = null
    var payloadToken: String? = null

    fun setCommand(command: String, arg: String?) {
        this.command = command
        this.commandArg = arg
    }

    /** The packet's id; a new one the first time it is asked for. */
    fun getPacketId(): String = packetId ?: ListFactory.nextId().also { packetId = it }

    fun setPacketId(id: String) {
        packetId = id
    }

    fun setPayload(payload: ByteArray, token: String?) {
        this.payload = payload
        this.payloadToken = token
    }
}

/** The connection to the push server: its challenge token, and what was sent on it. */
class PushConnection {
    @JvmField var token: String = ListFactory.nextId()
    @JvmField val sent = ArrayList<Any>()

    @Throws(PushException::class)
    fun send(blob: PushBlob) {
        sent.add(blob)
    }
}

object HexEncoder {
    private val digits = "0123456789abcdef".toCharArray()

    @JvmStatic fun encode(bytes: ByteArray): CharArray {
        val out = CharArray(bytes.size * 2)
        bytes.forEachIndexed { i, b ->
            out[2 * i] = digits[(b.toInt() shr 4) and 15]
            out[2 * i + 1] = digits[b.toInt() and 15]
        }
        return out
    }
}
