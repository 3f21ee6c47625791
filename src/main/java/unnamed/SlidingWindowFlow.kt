/*
 * Feeds windows of size elements from the iterator to the sink, starting each window step elements
 * after the last. When step is at least size the windows cannot overlap, so a plain list is filled
 * and the gap is skipped. Otherwise a growable ring buffer keeps the overlap. With reuseBuffer the
 * same buffer goes to every accept call, and partialWindows decides whether a shorter tail is
 * emitted.
 */
package unnamed

suspend fun <T> WindowSink<List<T>>.slidingWindowFlow(
    size: Int,
    step: Int,
    iterator: Iterator<T>,
    reuseBuffer: Boolean,
    partialWindows: Boolean
) {
    // Initial buffer capacity, capped at 1024 elements
    val bufferInitialCapacity = size.coerceAtMost(1024)
    // Example: size 3 and step 5 give gap 2, so the two elements after each window of three are
    // dropped.
    val gap = step - size
    if (gap >= 0) {
        var buffer = ArrayList<T>(bufferInitialCapacity)
        var skip = 0
        while (iterator.hasNext()) {
            val value = iterator.next()
            if (skip > 0) {
                skip -= 1
                continue
            }
            buffer.add(value)
            if (buffer.size == size) {
                accept(buffer)
                if (reuseBuffer) buffer.clear()
                else buffer = ArrayList(size)
                skip = gap
            }
        }

        // onEnd
        if (buffer.isNotEmpty() && (partialWindows || buffer.size == size)) {
            accept(buffer)
        }
        return
    }

    var buffer = RingBuffer<T>(0, arrayOfNulls<Any?>(bufferInitialCapacity))
    while (iterator.hasNext()) {
        val capacity = buffer.capacity
        val array = buffer.backingArray
        val value = iterator.next()
        if (buffer.size == capacity) {
            throw IllegalStateException("ring buffer is full")
        }
        array[(buffer.size + buffer.head) % capacity] = value
        buffer.size = buffer.size + 1
        if (buffer.size == capacity) {
            if (buffer.size < size) {
                // The buffer grows by half plus one and is capped at size: capacity 4 grows to 7,
                // or to size if that is smaller.
                var newCapacity = capacity + capacity.shr(1) + 1 // grow capacity by half
                if (newCapacity > size) {
                    newCapacity = size
                }
                val grown = if (buffer.head == 0) array.copyOf(newCapacity)
                else buffer.toArray(arrayOfNulls<Any?>(newCapacity))
                buffer = RingBuffer(buffer.size, grown)
                continue
            }
            val window = if (reuseBuffer) buffer else ArrayList(buffer)
            accept(window)
            buffer.discard(step)
        }
    }

    // onEnd
    if (!partialWindows) return
    // Tail windows shrink by step each time until at most step elements remain.
    while (buffer.size > step) {
        val window = if (reuseBuffer) buffer else ArrayList(buffer)
        accept(window)
        buffer.discard(step)
    }
    if (buffer.isNotEmpty()) {
        accept(buffer)
    }
}
