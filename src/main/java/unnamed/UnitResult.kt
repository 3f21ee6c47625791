package unnamed

/** The value the Java functions give back for "nothing" (UnitResult.INSTANCE); Kotlin reads it as [value]. */
object UnitResult {
    val value: Unit get() = Unit
}
