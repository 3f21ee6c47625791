// Stand-in for the screen-casting (DLNA renderer) discovery, which can't be had here: a search
// answers with the renderers this machine offers on its network, and it offers none.
package stubs.cast

import kotlinx.coroutines.delay

/** A renderer found on the network. */
data class CastDevice(val id: String, val name: String)

object CastDevices {
    /** The renderers reachable from this machine. */
    val reachable = ArrayList<CastDevice>()

    /** Searches the network for [timeoutMs] ms and gives the renderers found. */
    suspend fun search(timeoutMs: Long): List<CastDevice> {
        delay(timeoutMs)
        return reachable.toList()
    }
}
