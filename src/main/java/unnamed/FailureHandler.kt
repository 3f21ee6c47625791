package unnamed

/** Told when a launched request fails. */
interface FailureHandler {
    fun handle()
}
