package unnamed

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/** Logs an uncaught exception, then hands it to the handler that was installed before. */
class UncaughtHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("UncaughtHandler", "uncaught in ${t.name}", e)
        previous?.uncaughtException(t, e)
    }
}

object UncaughtHandlerInstaller {
    val installed = AtomicBoolean(false)
}
