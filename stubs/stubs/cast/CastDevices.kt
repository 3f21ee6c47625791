// Stand-in for the screen-casting (DLNA renderer) discovery, which can't be had here: a search
// answers with the renderers this machine offers on its network, those the setting
// `stvideo.cast.renderers` (a system property, names separated by commas) names; a renderer keeps
// the url it was asked to play.
package stubs.cast

import kotlinx.coroutines.delay

/** A renderer found on the network; [playing] is the url it was asked to play. */
data class CastDevice(val id: String, val name: String) {
    var playing: String? = null

    fun play(url: String) {
        playing = url
    }
}

object CastDevices {
    /** The renderers reachable from this machine: those the setting stvideo.cast.renderers names. */
    val reachable: List<CastDevice>
        get() = System.getProperty("stvideo.cast.renderers").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { CastDevice(it, it) }

    /** Searches the network for [timeoutMs] ms and gives the renderers found. */
    suspend fun search(timeoutMs: Long): List<CastDevice> {
        delay(timeoutMs)
        return reachable
    }
}
