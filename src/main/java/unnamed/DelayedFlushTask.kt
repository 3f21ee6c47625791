/*
 * Waits 800 ms, then flushes the controller if a flush is still pending and waits for that flush
 * job to finish.
 */
package unnamed

import kotlinx.coroutines.delay

class DelayedFlushTask(private val controller: AutoSaveController) {

    suspend fun run() {
        delay(800)
        if (controller.pendingFlush) {
            controller.flush()
            controller.flushJob?.join()
        }
    }
}
