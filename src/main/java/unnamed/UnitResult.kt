package unnamed

/** What a callback returns when it has nothing to give: Java reads INSTANCE, Kotlin `value` (Unit). */
object UnitResult {
    val value: Unit get() = Unit
}

object MathUtils {
    /** [value] held within [min]..[max]. */
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}

object NullChecks {
    /** Throws as reading the lateinit property [name] before it is set does. */
    @JvmStatic
    fun throwUninitialized(name: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}
