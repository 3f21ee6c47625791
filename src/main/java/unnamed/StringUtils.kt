package unnamed

/** String checks the Java code calls. */
object StringUtils {
    @JvmStatic
    fun isNotBlank(s: CharSequence): Boolean = s.isNotBlank()
}
