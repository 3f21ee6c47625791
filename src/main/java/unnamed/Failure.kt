package unnamed

/** A failed result holding its [exception] (what runCatching keeps for a failure). */
class Failure(@JvmField val exception: Throwable)
