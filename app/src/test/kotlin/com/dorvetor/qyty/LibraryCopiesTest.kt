/*
 * Plain JUnit tests, with no Robolectric runner, for helper classes: a bit array, a sliding window
 * flow, coroutine helpers tied to a lifecycle or a mutex, small adapters, a delayed flush, Base64,
 * array maps and immutable collections. Each test builds its object directly and checks the
 * results by value. runBlocking is used where the code suspends.
 */
package com.dorvetor.qyty

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ArrayMap
import unnamed.ArrayMapBase
import unnamed.AutoSaveController
import unnamed.Base64Codec
import unnamed.DecodingException
import unnamed.ImmutableEntryMap
import unnamed.ImmutableListBase
import unnamed.ImmutableSubList
import unnamed.IndexedListIterator
import unnamed.MultiValueMapBase
import unnamed.ValuesCollection
import unnamed.SingletonImmutableSet
import unnamed.Splitter
import unnamed.BinaryOperation
import unnamed.BitArray
import unnamed.BoolConfig
import unnamed.DelayedFlushTask
import unnamed.LifecycleJobObserver
import unnamed.PlaceholderText
import unnamed.ProgressSource
import unnamed.ReflectionAccessor
import unnamed.RunnableAdapter
import unnamed.StTypeSelector
import unnamed.SuspendCancelHandler
import unnamed.ValueEmitter
import unnamed.WindowSink
import unnamed.refreshFilterButtonValue
import unnamed.slidingWindowFlow

/** The library-copy classes that need no Android: codecs, bits, windows, coroutine helpers. */
class LibraryCopiesTest {
    @Test
    fun bitArrayAppendsMostSignificantFirstAndGrows() {
        val bits = BitArray()
        // The bits go in with the high bit first, so 0b101 prints as " X.X", X for set and . for
        // clear, and fits in one byte.
        bits.appendBits(0b101, 3)
        assertEquals(" X.X", bits.toString())
        assertEquals(1, bits.byteLength())
        // More than 32 bits in one call is refused.
        assertThrows(IllegalArgumentException::class.java) { bits.appendBits(0, 33) }
        // Thirty more bits bring the size to 33, spilling into a second word. Bits 3 and 31 are
        // set because the repeat puts even indices 0 and 28 there.
        repeat(30) { bits.appendBit(it % 2 == 0) }
        assertEquals(33, bits.size)
        assertTrue(bits.words.size >= 2)
        assertTrue(bits.getBit(0) && !bits.getBit(1) && bits.getBit(2) && bits.getBit(3) && bits.getBit(31))
        assertEquals(bits, bits.clone())
    }

    private fun windows(size: Int, step: Int, last: Int, partial: Boolean): List<List<Int>> = runBlocking {
        val out = mutableListOf<List<Int>>()
        // Each emitted window is copied with toList before it is kept.
        WindowSink<List<Int>> { out += it.toList() }.slidingWindowFlow(size, step, (1..last).iterator(), false, partial)
        out
    }

    @Test
    fun slidingWindowsOverlapSkipGapsAndKeepTailsOnRequest() {
        // Size 3 with step 2 overlaps by one, so windows start at 1, 3 and 5. The short tail [5,
        // 6] appears only when partial is true.
        assertEquals(listOf(listOf(1, 2, 3), listOf(3, 4, 5), listOf(5, 6)), windows(3, 2, 6, true))
        assertEquals(listOf(listOf(1, 2, 3), listOf(3, 4, 5)), windows(3, 2, 6, false))
        // A step larger than the size skips elements: 3 and 6 are dropped, and [7] is the partial
        // tail.
        assertEquals(listOf(listOf(1, 2), listOf(4, 5), listOf(7)), windows(2, 3, 7, true))
        assertEquals(listOf(listOf(1, 2), listOf(4, 5)), windows(2, 3, 7, false))
    }

    @Test
    fun lifecycleJobRunsBetweenStartAndStopAndDestroyResumes() = runBlocking {
        val owner = object : LifecycleOwner {
            // The observer is driven only by direct onStateChanged calls. If the owner's lifecycle
            // were ever read, the test would fail.
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        }
        val started = CompletableDeferred<Unit>()
        // The block the observer launches. It signals that it has started, then suspends until
        // cancelled by calling the suspend lambda with the continuation passed as its second
        // argument.
        val block = object : BinaryOperation {
            override fun invoke(first: Any?, second: Any?): Any? {
                started.complete(Unit)
                @Suppress("UNCHECKED_CAST")
                val run = suspend { awaitCancellation() } as (kotlin.coroutines.Continuation<Any?>) -> Any?
                return run(second as kotlin.coroutines.Continuation<Any?>)
            }
        }
        val holder = Ref.ObjectRef<Any?>()
        val destroyed = CompletableDeferred<Unit>()
        lateinit var observer: LifecycleJobObserver
        // The observer is created inside a suspended coroutine so it holds that continuation. Only
        // ON_DESTROY resuming it completes destroyed.
        val waiting = launch(Dispatchers.Unconfined) {
            suspendCancellableCoroutine<Unit> { cont ->
                observer = LifecycleJobObserver(Lifecycle.Event.ON_START, holder, this@runBlocking, Lifecycle.Event.ON_STOP, cont, Mutex(), block)
            }
            destroyed.complete(Unit)
        }
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        started.await()
        // ON_START launches the block and stores its Job in holder.
        val job = holder.element as Job
        assertTrue(job.isActive)
        observer.onStateChanged(owner, Lifecycle.Event.ON_STOP)
        job.join()
        assertTrue(job.isCancelled)
        // ON_STOP cancels that job and clears holder.
        assertEquals(null, holder.element)
        observer.onStateChanged(owner, Lifecycle.Event.ON_DESTROY)
        destroyed.await()
        waiting.join()
    }

    @Test
    fun cancelledLockOwnerUnlocksTheMutex() = runBlocking {
        val mutex = Mutex()
        mutex.lock("owner")
        // Invoking the handler with the owner token releases the lock that owner held.
        SuspendCancelHandler(mutex, "owner", 1).invoke(RuntimeException(), null, coroutineContext)
        assertFalse(mutex.isLocked)
    }

    @Test
    fun smallAdaptersDoTheirOneThing() {
        var runs = 0
        val adapter = RunnableAdapter { runs++ }
        val source = object : ProgressSource {}
        adapter.onStarted(source)
        adapter.onCompleted(source)
        // Across both callbacks, the block runs only once.
        assertEquals(1, runs)

        // The field is made inaccessible first, so makeAccessible has to set the flag itself.
        val field = BitArray::class.java.getDeclaredField("EMPTY_WORDS").also { it.isAccessible = false }
        ReflectionAccessor().makeAccessible(field)
        assertTrue(field.isAccessible)

        // BoolConfig rejects this combination of arguments.
        assertThrows(IllegalArgumentException::class.java) { BoolConfig(true, true, 0) }
        assertEquals(PlaceholderText("a"), PlaceholderText("a"))
        assertEquals("PlaceholderText(text=a)", PlaceholderText("a").toString())
    }

    @Test
    fun delayedFlushFlushesOnceAfter800ms() = runBlocking {
        var saves = 0
        val controller = AutoSaveController(this) { saves++ }
        controller.pendingFlush = true
        val start = System.nanoTime()
        DelayedFlushTask(controller).run()
        // The first run waits at least 800 ms and flushes because pendingFlush is set.
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 800)
        DelayedFlushTask(controller).run()
        yield()
        // The second run adds no save, so the count stays at 1.
        assertEquals(1, saves)
    }

    @Test
    fun filterButtonShowsTheUnflaggedValue() = runBlocking {
        ValueEmitter.put(false, "football")
        ValueEmitter.put(true, "all")
        val selector = StTypeSelector()
        selector.refreshFilterButtonValue()
        // ValueEmitter keeps values under a flag, and the selector shows the one put under false.
        assertEquals("football", selector.observableValue.value)
    }

    private val base64 = Base64Codec("base64()", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")

    /**
     * encode appends to the builder. Its length argument is the char count, which equals the byte
     * count for these ASCII inputs.
     */
    private fun encode(text: String) = StringBuilder().also { base64.encode(it, text.toByteArray(), text.length) }.toString()

    private fun decode(text: String): String {
        // The output buffer is as long as the input text, which is more than decoding needs.
        // decode returns the number of bytes it wrote.
        val out = ByteArray(text.length)
        return String(out, 0, base64.decode(out, text))
    }

    @Test
    fun base64EncodesAndDecodesWithPadding() {
        assertEquals("TWFu", encode("Man"))
        assertEquals("TWE=", encode("Ma"))
        // Three bytes give four chars with no padding, two bytes give one "=", and one byte gives
        // "==".
        assertEquals("TQ==", encode("M"))
        assertEquals("Ma", decode("TWE="))
        assertEquals("Man", decode("TWFu"))
        // Input without padding, such as "TQ", is accepted.
        assertEquals("M", decode("TQ"))
        // Five chars leave a lone trailing char and are rejected, and so is "*", which is outside
        // the alphabet.
        assertThrows(DecodingException::class.java) { decode("TWFuA") }
        assertThrows(DecodingException::class.java) { decode("TW*u") }
    }

    @Test
    fun arrayMapsKeepAndDropByKeyAndValue() {
        val map = ArrayMap(null as Any?)
        map["a"] = 1; map["b"] = 2; map["c"] = 3
        // retainAllKeys returns true because it removed entries, and the result equals a plain map
        // by content.
        assertTrue(map.retainAllKeys(listOf("a")))
        assertEquals(map, mapOf("a" to 1))
        assertEquals(ArrayMap(map), map)

        val base = ArrayMapBase().apply { put("a", 1); put("b", 2); put("c", 1) }
        // remove(1) drops only the first entry with value 1 (key a), leaving b and c in order.
        assertTrue(ValuesCollection(base).remove(1))
        assertEquals(listOf("b", "c"), (0 until base.size).map { base.keyAt(it) })
        base.readOnly = true
        // Once readOnly is set, removal throws, even for a value that is not present.
        assertThrows(UnsupportedOperationException::class.java) { ValuesCollection(base).remove(7) }
    }

    @Test
    fun immutableCollectionsRefuseChangesAndCheckBounds() {
        val copy = ImmutableEntryMap.copyOf(mapOf("a" to 1))
        assertThrows(UnsupportedOperationException::class.java) { copy.put("b", 2) }
        // The entry iterator refuses remove just as the map refuses put.
        assertThrows(UnsupportedOperationException::class.java) { copy.entries.iterator().apply { next() }.remove() }
        assertEquals(mapOf("a" to 1), copy)
        assertEquals("{a=1}", copy.toString())

        val parent = ImmutableListBase(Array<Any?>(10) { it })
        val sub = ImmutableSubList(parent, 2, 5)
        // The parent holds 0 to 9, so elements 2 to 4 of it give [2, 3, 4]. subList(1, 3) of that
        // is [3, 4], ending at parent index 5.
        assertEquals(listOf(3, 4), sub.subList(1, 3))
        assertEquals(5, sub.subList(1, 3).internalEnd())
        // The sublist has three elements, so these indices are out of range.
        assertThrows(IndexOutOfBoundsException::class.java) { sub.subList(4, 6) }
        assertThrows(IndexOutOfBoundsException::class.java) { sub[5] }

        val it = object : IndexedListIterator(3, 0) {
            override fun elementAt(position: Int): Any = position * 10
        }
        assertEquals(listOf(0, 10, 20), listOf(it.next(), it.next(), it.next()))
        assertThrows(NoSuchElementException::class.java) { it.next() }
        // After the last element, previous steps back and returns 20.
        assertEquals(20, it.previous())

        assertEquals("[x]", SingletonImmutableSet("x").toString())
        assertEquals(listOf("x"), SingletonImmutableSet("x").asList())
        // Empty pieces between adjacent separators are kept.
        assertEquals(listOf("a", "", "b"), Splitter.on(",").splitToList("a,,b"))
        // A separator of two chars splits only on the whole sequence, so "b,c" stays together.
        assertEquals(listOf("a", "b,c"), Splitter.on(", ").splitToList("a, b,c"))
    }

    @Test
    fun multimapEntriesAreReadFromTheMapView() {
        val map = mapOf("k" to mutableListOf("v"))
        val multimap = object : MultiValueMapBase() {
            override fun createAsMap(): MutableMap<Any?, Any?> = HashMap(map)
            override fun createValueCollection() = throw UnsupportedOperationException()
            override fun createKeySet() = throw UnsupportedOperationException()
            override fun createValuesView() = throw UnsupportedOperationException()
            override fun createIterator() = throw UnsupportedOperationException()
            override fun get(key: Any?): MutableCollection<Any?> = throw UnsupportedOperationException()
            override fun size() = 1
        }
        assertTrue(multimap.containsEntry("k", "v"))
        assertFalse(multimap.containsEntry("k", "w"))
        assertFalse(multimap.containsEntry("j", "v"))
    }
}
