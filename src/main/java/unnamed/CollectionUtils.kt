package unnamed

/** Collection conversions the Java pages call. */
object CollectionUtils {
    /** The distinct elements, in the order they first appear. */
    @JvmStatic
    fun <T> toSet(list: List<T>): Set<T> = LinkedHashSet(list)

    @JvmStatic
    fun <T> toList(set: Set<T>): List<T> = ArrayList(set)
}
