package unnamed

/** Receives the windows slidingWindowFlow hands on, one at a time. */
fun interface WindowSink<T> {
    suspend fun accept(value: T)
}

/**
 * A fixed-capacity circular list over [backingArray]: elements run from [head] for [size] slots,
 * wrapping at the end of the array. New elements are written by the caller after the last one.
 */
class RingBuffer<T>(filledSize: Int, @JvmField val backingArray: Array<Any?>) : AbstractList<T>() {
    val capacity: Int get() = backingArray.size
    var head: Int = 0
        private set
    override var size: Int = filledSize

    init {
        require(filledSize in 0..backingArray.size) { "ring buffer filled size: $filledSize cannot be larger than the buffer size: ${backingArray.size}" }
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): T {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        return backingArray[(head + index) % capacity] as T
    }

    /** The elements in order from the head into [array] (a new one if it is too small). */
    @Suppress("UNCHECKED_CAST")
    public override fun <E> toArray(array: Array<E>): Array<E> {
        val result: Array<E?> = if (array.size < size) array.copyOf(size) else array as Array<E?>
        for (i in 0 until size) result[i] = get(i) as E
        if (result.size > size) result[size] = null
        return result as Array<E>
    }

    /** Drops the first [n] elements. */
    fun discard(n: Int) {
        require(n in 0..size) { "n shouldn't be negative or greater than the buffer size: n = $n, size = $size" }
        for (i in 0 until n) backingArray[(head + i) % capacity] = null
        if (n > 0) head = (head + n) % capacity
        size -= n
    }
}
