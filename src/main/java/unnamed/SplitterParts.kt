package unnamed

/** How a splitter finds its pieces in a sequence. */
interface bt1 {
    fun g(splitter: ct1, sequence: CharSequence): Iterator<String>
}

/** Tells which characters match. */
abstract class kj {
    abstract fun matches(c: Char): Boolean
}

/** Matches no character. */
class ej : kj() {
    override fun matches(c: Char): Boolean = false

    companion object {
        @JvmField
        val f = ej()
    }
}

/** Matches one character; the number names the matcher's slot only. */
class hj(private val match: Char, slot: Int) : kj() {
    override fun matches(c: Char): Boolean = c == match
}

/**
 * Splits at each separator: pieces are trimmed of the splitter's trim characters (a), and after
 * c - 1 pieces the rest is the last piece.
 */
abstract class SeparatorStrategy : bt1 {
    /** Where the next separator at or after [from] starts, or -1. */
    abstract fun separatorStart(sequence: CharSequence, from: Int): Int

    abstract fun separatorEnd(sequence: CharSequence, start: Int): Int

    override fun g(splitter: ct1, sequence: CharSequence): Iterator<String> = iterator {
        var start = 0
        var count = 0
        while (true) {
            val separator = if (count == splitter.c - 1) -1 else separatorStart(sequence, start)
            var from = start
            var to = if (separator == -1) sequence.length else separator
            while (from < to && splitter.a.matches(sequence[from])) from++
            while (to > from && splitter.a.matches(sequence[to - 1])) to--
            yield(sequence.subSequence(from, to).toString())
            if (separator == -1) break
            start = separatorEnd(sequence, separator)
            count++
        }
    }
}

/** Splits at each character [matcher] matches. */
class hj2(private val matcher: hj) : SeparatorStrategy() {
    override fun separatorStart(sequence: CharSequence, from: Int): Int =
        (from until sequence.length).firstOrNull { matcher.matches(sequence[it]) } ?: -1

    override fun separatorEnd(sequence: CharSequence, start: Int): Int = start + 1
}

/** Splits at each occurrence of the string [a]. */
class at1 : SeparatorStrategy() {
    @JvmField
    var a: String = ""

    override fun separatorStart(sequence: CharSequence, from: Int): Int = sequence.indexOf(a, from)

    override fun separatorEnd(sequence: CharSequence, start: Int): Int = start + a.length
}
