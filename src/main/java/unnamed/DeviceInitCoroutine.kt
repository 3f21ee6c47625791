package unnamed

import com.dorvetor.qyty.TyApplication
import com.dorvetor.tybase.utils.MMKVUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Background start-up work: records the first launch time; then the core init is done. */
class DeviceInitCoroutine(private val app: TyApplication, private val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (MMKVUtil.getLong("first_launch_at", 0L) <= 0L) MMKVUtil.putLong("first_launch_at", System.currentTimeMillis())
        TyApplication.coreInitDone.set(true)
    }
}
