/*
 * Logcat helpers for the push code, plus small throwing and string helpers. PushLog writes
 * everything under one tag, with log and info both at info level. Asserts and ErrorHelper return
 * Nothing, so callers can use them where an expression is expected.
 */
package unnamed

import android.util.Log

/** The push SDK's log. */
object PushLog {
    private const val TAG = "MiPush"

    @JvmStatic fun log(message: String) { Log.i(TAG, message) }

    @JvmStatic fun info(message: String) { Log.i(TAG, message) }

    @JvmStatic fun debug(message: String) { Log.d(TAG, message) }

    /**
     * The caller's tag becomes a "[tag]" prefix inside the message, not the logcat tag.
     */
    @JvmStatic fun logTagged(tag: String, message: String) { Log.i(TAG, "[$tag] $message") }

    @JvmStatic fun warn(message: String) { Log.w(TAG, message) }

    @JvmStatic fun error(error: Throwable) { Log.e(TAG, error.toString(), error) }

    @JvmStatic fun error(message: String, error: Throwable) { Log.e(TAG, message, error) }
}

/** Device-status log lines. */
object MobileLog {
    /**
     * The error's toString is appended straight after the message with no separator.
     */
    @JvmStatic fun logException(message: String, tag: String, error: Throwable) { Log.w(tag, message + error) }
}

/** A tagged error log. */
object LogWrapper {
    @JvmStatic fun error(tag: String, message: String) { Log.e(tag, message) }
}

/** Raises the failures of the argument and state checks. */
object Asserts {
    /**
     * The report method throws IllegalArgumentException, while fail throws IllegalStateException
     * with no message.
     */
    @JvmStatic fun report(message: String?): Nothing = throw IllegalArgumentException(message)

    @JvmStatic fun fail(): Nothing = throw IllegalStateException()
}

object ErrorHelper {
    @JvmStatic fun raise(): Nothing = throw IllegalArgumentException()

    /**
     * This overload throws IllegalStateException; the one without a message throws
     * IllegalArgumentException.
     */
    @JvmStatic fun raise(message: String): Nothing = throw IllegalStateException(message)
}

/** Message pieces of the checks. */
object MessageText {
    /**
     * For example, withNumber(5, "size ") returns "size 5".
     */
    @JvmStatic fun withNumber(number: Int, prefix: String): String = prefix + number
}

object TextConcat {
    @JvmStatic fun join(a: String, b: String): String = a + b

    @JvmStatic fun concat(a: String, b: String): String = a + b

    /**
     * For example, builder(3, "[", "]") holds "[3]".
     */
    @JvmStatic fun builder(number: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder(prefix).append(number).append(suffix)
}

/** An int range with a step, printed as first..last. */
class NumberRange(val first: Int, val last: Int, val step: Int) {
    /**
     * The step is not printed: NumberRange(1, 9, 2) shows "1..9".
     */
    override fun toString(): String = "$first..$last"
}

object StringChecks {
    @JvmStatic fun startsWith(s: String, prefix: String, ignoreCase: Boolean): Boolean = s.startsWith(prefix, ignoreCase)
}
