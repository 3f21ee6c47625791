package unnamed

import com.dorvetor.qyty.api.HostManager
import java.io.IOException
import kotlinx.coroutines.delay

/** Opens once the app knows its API hosts (TyApplication.onCreate). */
object ReadyGate {
    suspend fun awaitReady() {
        while (HostManager.allHosts.isEmpty()) delay(50)
    }
}

/** Whether the device has a network to load from. */
class NetworkPrecheck private constructor() {
    /** True while the default network is up (NetworkCallback); [force] waits for the app first. */
    suspend fun awaitPrecheck(force: Boolean): Boolean {
        if (force) ReadyGate.awaitReady()
        return NetworkCallback.available
    }

    companion object {
        val instance by lazy { NetworkPrecheck() }

        /** A forced load without a network fails here; a plain one goes on (its cache may serve it). */
        suspend fun check(force: Boolean) {
            if (!instance.awaitPrecheck(force) && force) throw IOException("no network")
        }
    }
}
