package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.dorvetor.qyty.TyApplication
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
    /** True while a network is connected (or no context tells otherwise); [force] waits for the app first. */
    suspend fun awaitPrecheck(force: Boolean): Boolean {
        if (force) ReadyGate.awaitReady()
        val cm = TyApplication.instance?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    companion object {
        val instance by lazy { NetworkPrecheck() }

        /** A forced load without a network fails here; a plain one goes on (its cache may serve it). */
        suspend fun check(force: Boolean) {
            if (!instance.awaitPrecheck(force) && force) throw IOException("no network")
        }
    }
}
