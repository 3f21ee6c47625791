package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** vivo behaviour reporting; started after consent. */
object VivoBehavior {
    val started = AtomicBoolean(false)
}
