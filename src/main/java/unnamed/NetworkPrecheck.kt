package unnamed

/** Whether requests can go out, from the default network's state. */
object NetworkPrecheck {
    val instance: NetworkPrecheck get() = this

    /** True when the network is up, or when [requireNetwork] is false. */
    suspend fun awaitPrecheck(requireNetwork: Boolean): Boolean = !requireNetwork || NetworkCallback.available

    /** A load that needs the network ([force]) fails here without one; a plain one goes on (its cache may serve it). */
    suspend fun check(force: Boolean) {
        if (!awaitPrecheck(force)) throw java.io.IOException("no network")
    }
}
