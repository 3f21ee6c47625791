package unnamed

import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.delay

/** Opens once the app knows its API hosts (TyApplication.onCreate). */
object ReadyGate {
    suspend fun awaitReady() {
        while (HostManager.allHosts.isEmpty()) delay(50)
    }
}
