package unnamed

/** A test on one value. */
fun interface FilterPredicate {
    fun apply(input: Any?): Boolean
}

/** Passes what every one of the predicates passes, tested in order. */
class PredicateAnd(private val components: List<FilterPredicate>) : FilterPredicate {
    override fun apply(input: Any?): Boolean = components.all { it.apply(input) }
}

/** A set the collection views build on. */
abstract class BaseSet : java.util.AbstractSet<Any?>()

/** The union of two sets as a view: the first set's elements, then the second's not in the first. */
class CombinedSetView(private val first: BaseSet, private val second: BaseSet) : BaseSet() {
    override fun iterator(): MutableIterator<Any?> =
        (first.asSequence() + second.asSequence().filter { it !in first }).toMutableList().iterator()

    override val size: Int get() = first.size + second.count { it !in first }

    override fun contains(element: Any?): Boolean = first.contains(element) || second.contains(element)
}

/** A collection that may hold an element several times. */
interface CountedCollection

abstract class AbstractCountedCollection : java.util.AbstractCollection<Any?>(), CountedCollection {
    /** Each element once. */
    open fun distinctElements(): Collection<Any?> = LinkedHashSet(this)
}

/** A list whose contents live in a backing array. */
interface BackedList

/** The work of a thread. */
fun interface Block {
    fun invoke()
}

class BlockThread(private val block: Block) : Thread() {
    override fun run() = block.invoke()
}
