package unnamed

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/** Logs an uncaught exception, then hands it to the handler that was installed before. */
class UncaughtHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("UncaughtHandler", "uncaught in ${thread.name}", throwable)
        previous?.uncaughtException(thread, throwable)
    }
}

object UncaughtHandlerInstaller {
    val installed = AtomicBoolean(false)
}
