/*
 * Null and zero-length strings give true; a blank string gives false.
 */
package unnamed

object TextHelper {
    @JvmStatic
    fun isNullOrEmpty(s: String?): Boolean = s.isNullOrEmpty()
}
