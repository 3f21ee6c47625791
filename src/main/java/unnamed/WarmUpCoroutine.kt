package unnamed

import com.dorvetor.qyty.TyApplication
import com.dorvetor.tybase.utils.CrossDeviceIdProvider
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Work that may start only after consent: the device id is made ready. */
class WarmUpCoroutine(private val app: TyApplication, private val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CrossDeviceIdProvider.warmUp(app)
    }
}
