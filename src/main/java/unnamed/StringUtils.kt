package unnamed

/** String checks the Java code calls. */
object StringUtils {
    @JvmStatic
    fun isNotBlank(s: CharSequence): Boolean = s.isNotBlank()

    @JvmStatic
    fun isBlank(s: CharSequence): Boolean = s.isBlank()

    @JvmStatic
    fun contains(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)
}

/** String building the Java code calls. */
object StringHelper {
    @JvmStatic
    fun concat(a: String, b: String): String = a + b

    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, value: String?, end: Char): String = sb.append(value).append(end).toString()
}

/** Collections the Java code builds. */
object ListFactory {
    @JvmStatic
    fun listOf(vararg items: Any?): List<Any?> = items.toList()
}
