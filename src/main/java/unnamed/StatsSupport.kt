package unnamed

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Runs jobs later; a job under an id replaces the one before it. */
interface TaskHost {
    fun cancel(id: String)
}

/** A job for a TaskHost. */
abstract class TimedTask(@JvmField val host: TaskHost) : Runnable {
    abstract fun execute()

    override fun run() = execute()
}

/** The push client's job scheduler and its preferences. */
class VaService private constructor(context: Context) : TaskHost {
    @JvmField val preferences: SharedPreferences = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE)
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val jobs = ConcurrentHashMap<String, ScheduledFuture<*>>()

    /** Runs the job after [seconds], unless one under its id is already waiting. */
    fun schedule(job: StatsCheckJob, seconds: Int) {
        val id = job.id()
        if (jobs[id]?.isDone == false) return
        jobs[id] = executor.schedule({ jobs.remove(id); job.run() }, seconds.toLong(), TimeUnit.SECONDS)
    }

    override fun cancel(id: String) {
        jobs.remove(id)?.cancel(false)
    }

    companion object {
        @Volatile private var instance: VaService? = null

        @JvmStatic fun getInstance(context: Context): VaService =
            instance ?: synchronized(this) { instance ?: VaService(context.applicationContext).also { instance = it } }
    }
}

/** Records waiting for upload, by app id (events) or app id#url (perf). */
abstract class StatsStore(@JvmField val context: Context) {
    @JvmField val cache = HashMap<String, Any>()
    /** The uploads so far, one JSON text each. */
    @JvmField val uploads = ArrayList<String>()

    abstract fun toJson(): JSONArray

    /** Uploads the waiting records and clears them. */
    fun execute() {
        synchronized(cache) {
            if (cache.isEmpty()) return
            uploads.add(toJson().toString())
            cache.clear()
        }
    }
}

class EventStore(context: Context) : StatsStore(context) {
    override fun toJson(): JSONArray = JSONArray().also { out ->
        cache.values.flatMap { it as List<*> }.forEach { e ->
            e as EventEntry
            out.put(JSONObject().put("appId", e.appId).put("name", e.name).put("value", e.value).put("time", e.time))
        }
    }
}

class PerfStore(context: Context) : StatsStore(context) {
    override fun toJson(): JSONArray = JSONArray().also { out ->
        cache.values.flatMap { (it as Map<*, *>).values }.forEach { p ->
            p as PerfRecord
            out.put(JSONObject().put("appId", p.appId).put("url", p.url).put("count", p.count).put("total", p.total)
                .put("netType", p.netType).put("code", p.code))
        }
    }
}

/** Collects event and perf records and uploads them in tens or after checkInterval seconds. */
class StatsCollector(@JvmField val context: Context) {
    @JvmField val eventStore: EventStore? = EventStore(context)
    @JvmField val perfStore: PerfStore? = PerfStore(context)

    fun eventCount(): Int = eventStore?.cache?.values?.sumOf { (it as List<*>).size } ?: 0

    fun perfCount(): Int = perfStore?.cache?.values?.sumOf { (it as Map<*, *>).size } ?: 0

    fun flushEvents() = upload(eventStore)

    fun flushPerf() = upload(perfStore)

    private fun upload(store: StatsStore?) = TaskRunnable(store, context, 15).run()

    companion object {
        @JvmField var checkInterval = 60
    }
}

/** Uploads what the collector holds when the check comes: events (kind 0) or perf (1). */
class StatsCheckJob(private val kind: Int, private val collector: StatsCollector) : Runnable {
    fun id(): String = if (kind == 0) "100888" else "100889"

    override fun run() {
        if (kind == 0) {
            if (collector.eventCount() > 0) collector.flushEvents()
        } else if (collector.perfCount() > 0) {
            collector.flushPerf()
        }
    }
}

/** The last upload times, by name. */
class UploadTimes private constructor(private val prefs: SharedPreferences) {
    fun put(key: String, time: Long) {
        prefs.edit().putLong(key, time).apply()
    }

    companion object {
        @JvmStatic fun getInstance(context: Context) = UploadTimes(context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE))
    }
}
