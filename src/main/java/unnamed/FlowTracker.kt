package unnamed

import android.util.Log
import com.dorvetor.tybase.converter.SerializationConverter
import com.dorvetor.tybase.event.FlowEvent
import com.dorvetor.tybase.event.SiteNoticeEvent
import com.dorvetor.tybase.utils.MMKVUtil
import com.drake.net.NetConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import okhttp3.Request
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.typeOf

/** One event of the app's event flow. */
@Serializable
data class FlowItem(val id: String, val timestamp: Long = 0, val sequence: Long = 0, val type: String = "", val title: String = "", val content: String = "")

/**
 * Follows the server's event flow: polls the events after the last one seen, posts site notices
 * to FlowEvent (and keeps them) and keeps the cursor (id, time, sequence) in MMKVUtil.
 */
object FlowTracker {
    const val POLL_INTERVAL_MS = 60_000L
    val started = AtomicBoolean(false)
    var pollJob: Job? = null
    /** Unused by the poll loop; kept so onTerminate can cancel a sync started elsewhere. */
    var syncJob: Job? = null
    var lastEventId: String = ""
    var lastTimestamp: Long = 0
    var lastSequence: Long = 0
    /** The site notices that came, for a messages page opened after them. */
    val siteNotices = java.util.concurrent.CopyOnWriteArrayList<SiteNoticeEvent>()
    /** How many of [siteNotices] the messages page has marked read. */
    var siteNoticesRead = 0

    fun startFlow(scope: CoroutineScope) {
        if (!started.compareAndSet(false, true)) return
        lastEventId = MMKVUtil.getString("flow_last_id", "").orEmpty()
        lastTimestamp = MMKVUtil.getLong("flow_last_ts", 0)
        lastSequence = MMKVUtil.getLong("flow_last_seq", 0)
        pollJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                runCatching { poll() }.onFailure { Log.w("FlowTracker", "poll failed", it) }
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    /** Fetches the events after the cursor; returns how many came. */
    fun poll(): Int {
        val url = UrlJoiner.join(NetConfig.host, "/flow/events") +
            "?lastEventId=$lastEventId&timestamp=$lastTimestamp&sequence=$lastSequence"
        val items = NetConfig.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            SerializationConverter().onConvert<List<FlowItem>>(typeOf<List<FlowItem>>(), response)
        }
        for (item in items.sortedBy { it.sequence }) {
            if (item.type == "site_notice") FlowEvent.postNow(SiteNoticeEvent(item.title, item.content).also(siteNotices::add))
            lastEventId = item.id
            lastTimestamp = item.timestamp
            lastSequence = item.sequence
        }
        if (items.isNotEmpty()) {
            MMKVUtil.putString("flow_last_id", lastEventId)
            MMKVUtil.putLong("flow_last_ts", lastTimestamp)
            MMKVUtil.putLong("flow_last_seq", lastSequence)
        }
        return items.size
    }
}
