package unnamed

import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.lang.reflect.AccessibleObject
import java.util.concurrent.atomic.AtomicBoolean

/** A three-argument callback, usable where a Kotlin (a, b, c) -> r is wanted. */
interface Callback3 : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any?
}

/** Hears how an offline licence request on a DRM session ended. */
interface DrmListener {
    fun onKeysLoaded(session: DrmSession, helper: OfflineLicenseHelper)
    fun onKeysRestored(session: DrmSession, helper: OfflineLicenseHelper)
    fun onKeysRemoved(session: DrmSession, helper: OfflineLicenseHelper)
}

/** Makes reflected members usable despite their access modifiers. */
abstract class AccessibleSetter {
    abstract fun makeAccessible(accessibleObject: AccessibleObject)
}

/** Watches the app's recorded exit reasons. */
object ExitInfoMonitor {
    @JvmField
    val initialized = AtomicBoolean()
}

/** A pool of at most [capacity] reusable values; [items] holds the free ones. */
class ObjectPool(val capacity: Int, val synchronized: Boolean) {
    @JvmField
    var items: MutableList<Any?> = ArrayList(capacity)
}

/** A value handed out by an [ObjectPool]. */
class PooledValue

/** The filter button's value, kept per flag. */
object ValueEmitter {
    private val values = java.util.concurrent.ConcurrentHashMap<Boolean, Any>()

    fun put(flag: Boolean, value: Any) {
        values[flag] = value
    }

    fun get(flag: Boolean): Any? = values[flag]
}

/** A type selector whose filter button shows [observableValue]. */
class StTypeSelector {
    val observableValue = MutableStateFlow<Any?>(null)
}

/** Saves edits in the background: [flush] starts a save job once something is pending. */
class AutoSaveController(private val scope: CoroutineScope, private val save: suspend () -> Unit) {
    @Volatile
    var pendingFlush = false
    var flushJob: Job? = null

    fun flush() {
        pendingFlush = false
        flushJob = scope.launch { save() }
    }
}

/** Keeps the latest [StateSnapshot]. */
fun interface SnapshotStore {
    suspend fun save(snapshot: StateSnapshot)
}

/** A screen's state at one moment. */
class StateSnapshot(val values: Map<String, Any?>)
