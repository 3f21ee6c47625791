package unnamed

/** Array and list helpers the Java code calls. */
object CollectionsHelper {
    /** Copies src[start, end) into dst at destOffset. */
    @JvmStatic
    fun copyHashes(destOffset: Int, start: Int, end: Int, src: IntArray, dst: IntArray) {
        System.arraycopy(src, start, dst, destOffset, end - start)
    }

    /** Copies src[start, end) into dst at destOffset. */
    @JvmStatic
    fun copyArray(destOffset: Int, start: Int, end: Int, src: Array<Any?>, dst: Array<Any?>) {
        System.arraycopy(src, start, dst, destOffset, end - start)
    }

    @JvmStatic
    fun <T> asList(array: Array<T>): List<T> = array.asList()
}
