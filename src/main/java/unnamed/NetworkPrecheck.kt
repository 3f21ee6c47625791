package unnamed

/** Whether requests can go out, from the default network's state. */
object NetworkPrecheck {
    val instance: NetworkPrecheck get() = this

    /** True when the network is up, or when [requireNetwork] is false. */
    suspend fun awaitPrecheck(requireNetwork: Boolean): Boolean = !requireNetwork || NetworkCallback.available
}
