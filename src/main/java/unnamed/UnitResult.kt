package unnamed

/** What a callback returns when it has nothing to give: Java reads INSTANCE, Kotlin `value` (Unit). */
object UnitResult {
    val value: Unit get() = Unit
}
