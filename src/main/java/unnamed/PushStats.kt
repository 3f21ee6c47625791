package unnamed

import android.content.Context
import android.os.IInterface
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/** A logger that takes errors and plain lines. */
interface BaseLogger {
    fun error(message: String, error: Throwable?)

    fun log(message: String)
}

/** A logger that also takes warnings and levels. */
interface LevelLogger : BaseLogger {
    fun warn(message: String, error: Throwable?)

    fun log(level: Int, message: String)
}

/** Appends log lines to a file. */
open class LogSink(private val file: File) {
    open fun write(message: String, error: Throwable?) {
        file.appendText(message + (error?.let { " " + it } ?: "") + "\n")
    }
}

/** The interface of a binder the push SDK serves. */
interface BinderInterface : IInterface

interface RemoteInterface : IInterface

/** One stats event of the push client. */
open class StatsEvent {
    @JvmField var type = 0
    @JvmField var chid = 0
    @JvmField var time = System.currentTimeMillis()

    open fun toJson(): JSONObject? = JSONObject().put("type", type).put("chid", chid).put("time", time)

    open fun toJsonString(): String = toJson()?.toString().orEmpty()
}

/** Keeps the push connection's disconnections and reports them. */
class ConnectStatMonitor {
    /** 1 while a disconnection is being handled. */
    @JvmField val state = AtomicInteger(0)
    @JvmField val pending = ArrayList<PerfStatsPacket>()

    companion object {
        @JvmStatic fun onDisconnected(monitor: ConnectStatMonitor, context: Context, time: Long, reason: Int, error: Int, network: Int) {
            monitor.pending.add(PerfStatsPacket().also { it.type = reason; it.code = error; it.chid = network; it.time = time })
        }

        /** Stores the pending disconnections' report and clears them. */
        @JvmStatic fun reportConnectStat(monitor: ConnectStatMonitor, context: Context, time: Long) {
            if (monitor.pending.isEmpty()) return
            val report = monitor.pending.joinToString(",", "[", "]") { it.toJsonString() }
            context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit()
                .putString("connect_stats", report).putLong("connect_stats_time", time).apply()
            monitor.pending.clear()
        }
    }
}
