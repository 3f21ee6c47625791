package unnamed

/** A one-argument callback; the app's kind-switched classes implement it. */
interface OneArgCallback : CallableFunction, (Any?) -> Any? {
    override fun invoke(p1: Any?): Any?
}

/** Marker of the functions that FunctionWrapper hands on. */
interface CallableFunction

/** A LiveData observer (FunctionWrapper). */
interface ChangeObserver : androidx.lifecycle.Observer<Any?>

/** Gives the function a wrapper delegates to, for equality. */
interface FunctionDelegateProvider {
    val functionDelegate: CallableFunction
}

object ObjectChecks {
    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b
}
