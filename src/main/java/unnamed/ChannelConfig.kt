package unnamed

/** What this build's channel turns on: IM is on, no channel is restricted, not overseas. */
object ChannelConfig {
    /** Channels built with the strictest privacy rules (no analytics, no cross-device id). */
    val restrictedChannels: Set<String> = emptySet()

    fun isOverseas(): Boolean = false

    fun isImEnabled(): Boolean = true
}
