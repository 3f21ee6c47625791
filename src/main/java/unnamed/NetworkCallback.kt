package unnamed

import android.net.ConnectivityManager
import android.net.Network

/** The default network's state; kind 0 is the app-wide callback. */
class NetworkCallback(private val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        available = true
    }

    override fun onLost(network: Network) {
        available = false
    }

    companion object {
        @Volatile
        var available = true
            private set
    }
}
