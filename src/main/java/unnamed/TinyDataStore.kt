package unnamed

import android.content.Context
import android.os.IBinder
import android.os.Parcel
import android.content.ComponentName
import android.content.ServiceConnection
import android.content.pm.PackageManager
import com.xiaomi.push.service.XMPushService
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray

/** The tiny data file: length-prefixed encrypted items, written under tiny_data.lock. */
object SharedUtils {
    @JvmField val tinyDataLock = Any()

    /** The file key, from the device token kept under td_key (a new token when there is none). */
    @JvmStatic fun getTinyDataKey(context: Context): ByteArray {
        @Suppress("DEPRECATION")
        val prefs = context.getSharedPreferences("mipush", Context.MODE_MULTI_PROCESS)
        var token = prefs.getString("td_key", null)
        if (token.isNullOrEmpty()) {
            token = ListFactory.nextId()
            prefs.edit().putString("td_key", token).commit()
        }
        return MessageDigest.getInstance("MD5").digest(token.toByteArray(Charsets.UTF_8))
    }

    /** Appends the item, encrypted, to tiny_data.data; the caller holds the locks. */
    @JvmStatic fun writeTinyData(context: Context, item: TinyDataItem) {
        val data = CryptoUtils.encrypt(getTinyDataKey(context), item.toByteArray())
        FileOutputStream(File(context.filesDir, "tiny_data.data"), true).use {
            it.write(ByteUtils.fromInt(data.size))
            it.write(data)
        }
    }
}

object IoUtils {
    @JvmStatic fun ensureFile(file: File) {
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
    }

    @JvmStatic fun closeQuietly(closeable: Closeable?) {
        runCatching { closeable?.close() }
    }
}

object ByteUtils {
    /** Big-endian. */
    @JvmStatic fun toInt(bytes: ByteArray): Int =
        (bytes[0].toInt() and 255 shl 24) or (bytes[1].toInt() and 255 shl 16) or (bytes[2].toInt() and 255 shl 8) or (bytes[3].toInt() and 255)

    @JvmStatic fun fromInt(value: Int): ByteArray =
        byteArrayOf((value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte())
}

/** AES with a random IV ahead of the cipher text. */
object CryptoUtils {
    private fun cipher(mode: Int, key: ByteArray, iv: ByteArray) =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }

    @JvmStatic fun encrypt(key: ByteArray, data: ByteArray): ByteArray {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return iv + cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data)
    }

    /** Null when the data can't be decrypted with the key. */
    @JvmStatic fun decrypt(key: ByteArray, data: ByteArray): ByteArray? =
        if (data.size <= 16) null
        else runCatching { cipher(Cipher.DECRYPT_MODE, key, data.copyOf(16)).doFinal(data, 16, data.size - 16) }.getOrNull()
}

object TinyDataState {
    /** Set while items wait for the next upload. */
    @JvmField @Volatile var uploadPending = false
}

/** Sends a batch of tiny data items to the push server. */
class TinyDataUploader(private val packageName: String, private val appId: String?) {
    fun upload(service: XMPushService, items: List<TinyDataItem>) {
        val batch = JSONArray()
        items.forEach { batch.put(String(it.toByteArray(), Charsets.UTF_8)) }
        val container = PushContainer(ActionType.SendMessage, packageName, appId)
        container.extras["tiny_data"] = batch.toString()
        try {
            PacketHelper.sendPacket(service, container)
        } catch (e: PushException) {
            PushLog.error(e)
        }
    }
}

/** A device id, as a vendor's id service gave it. */
class IdResult {
    @JvmField var value: String? = null
}

/** Asks a vendor's id service for the device id; state 2 when the answer (or failure) is in. */
class IdServiceClient(@JvmField val context: Context) {
    @JvmField var result: IdResult? = null
    @JvmField var connection: Any? = null
    @JvmField @Volatile var state = 0
    @JvmField val lock = Object()

    companion object {
        /** The SHA1 of the app's signing certificate, in hex; "" when it can't be read. */
        @JvmStatic fun getSignature(client: IdServiceClient): String = runCatching {
            @Suppress("DEPRECATION")
            val info = client.context.packageManager.getPackageInfo(client.context.packageName, PackageManager.GET_SIGNATURES)
            String(HexEncoder.encode(MessageDigest.getInstance("SHA1").digest(info.signatures!![0].toByteArray())))
        }.getOrDefault("")
    }
}

/** The connection to a vendor's id service; reads the id on connect with the runnable of [kind] (12 or 13). */
class BinderConnection(@JvmField val client: Any?, private val kind: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        Thread(TaskRunnable(service, this, kind)).start()
    }

    override fun onServiceDisconnected(name: ComponentName?) = Unit
}

/** Reads from a vendor id service: transaction 1 gives the id, 2 whether ids are supported. */
object BinderIdReader {
    @JvmStatic fun readId(binder: IBinder): IdResult = IdResult().also { it.value = call(binder, 1) { }.readString() }

    @JvmStatic fun checkSupport(binder: IBinder): Boolean = call(binder, 2) { }.readInt() != 0

    internal fun call(binder: IBinder, code: Int, write: Parcel.() -> Unit): Parcel {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(binder.interfaceDescriptor ?: "")
            data.write()
            binder.transact(code, data, reply, 0)
            reply.readException()
            return reply
        } finally {
            data.recycle()
        }
    }
}

object PushHelper {
    /** Set while the tiny data file is being read for upload. */
    @JvmField @Volatile var tinyDataExtracting = false

    /** The device id for the package and its signature, from an id service. */
    @JvmStatic fun queryId(binder: IBinder, packageName: String, signature: String): String? =
        BinderIdReader.call(binder, 1) { writeString(packageName); writeString(signature) }.readString()
}
