package unnamed

import java.util.Locale

/** String checks the Java code calls. */
object StringUtils {
    @JvmStatic
    fun isNotBlank(s: CharSequence): Boolean = s.isNotBlank()

    @JvmStatic
    fun isBlank(s: CharSequence): Boolean = s.isBlank()

    @JvmStatic
    fun contains(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)

    @JvmStatic
    fun trim(s: String): CharSequence = s.trim()
}

/** String building the Java code calls. */
object StringHelper {
    @JvmStatic
    fun concat(a: String, b: String): String = a + b

    @JvmStatic
    fun lowercase(locale: Locale, s: String, textLocale: Locale): String = s.lowercase(textLocale)

    /** Appends [a] and [b] to [sb] and gives the whole text. */
    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, a: String, b: String): String = sb.append(a).append(b).toString()
}

/** Collections the Java code builds. */
object ListFactory {
    @JvmStatic
    fun listOf(vararg items: Any?): List<Any?> = items.toList()
}
