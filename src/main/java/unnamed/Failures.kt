package unnamed

/** Throws for the states the code treats as programming errors. */
object Failures {
    /** A view binding's required view is missing. */
    @JvmStatic
    fun fail(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun failNullArgument(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun failIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    /** A search found no element. */
    @JvmStatic
    fun failNoElement(): Nothing = throw NoSuchElementException()
}
