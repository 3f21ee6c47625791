package unnamed

/**
 * A result handed back to [target]: a future's success or failure, or a plain value. (Minimal copy
 * of the live room's ResultCallback, which also serves its schedule tab.)
 */
class ResultCallback(private val kind: Int, private val target: Any?) {
    fun onSuccess(result: Any?) = invoke(result)

    fun onFailure(error: Throwable) = invoke(error)

    @Suppress("UNCHECKED_CAST")
    fun invoke(result: Any?) {
        (target as (Any?) -> Any?).invoke(result)
    }
}
