package unnamed

/** How a splitter finds its pieces in a sequence. */
interface SplitStrategy {
    fun split(splitter: Splitter, sequence: CharSequence): Iterator<String>
}

/** Tells which characters match. */
abstract class CharMatcher {
    abstract fun matches(c: Char): Boolean
}

/** Matches no character. */
class NoCharMatcher : CharMatcher() {
    override fun matches(c: Char): Boolean = false

    companion object {
        @JvmField
        val NONE = NoCharMatcher()
    }
}

/** Matches one character; the number names the matcher's slot only. */
class SingleCharMatcher(private val match: Char, slot: Int) : CharMatcher() {
    override fun matches(c: Char): Boolean = c == match
}

/**
 * Splits at each separator: pieces are trimmed of the splitter's trimmer characters, and after
 * limit - 1 pieces the rest is the last piece.
 */
abstract class SeparatorStrategy : SplitStrategy {
    /** Where the next separator at or after [from] starts, or -1. */
    abstract fun separatorStart(sequence: CharSequence, from: Int): Int

    abstract fun separatorEnd(sequence: CharSequence, start: Int): Int

    override fun split(splitter: Splitter, sequence: CharSequence): Iterator<String> = iterator {
        var start = 0
        var count = 0
        while (true) {
            val separator = if (count == splitter.limit - 1) -1 else separatorStart(sequence, start)
            var from = start
            var to = if (separator == -1) sequence.length else separator
            while (from < to && splitter.trimmer.matches(sequence[from])) from++
            while (to > from && splitter.trimmer.matches(sequence[to - 1])) to--
            yield(sequence.subSequence(from, to).toString())
            if (separator == -1) break
            start = separatorEnd(sequence, separator)
            count++
        }
    }
}

/** Splits at each character [matcher] matches. */
class CharSeparatorStrategy(private val matcher: SingleCharMatcher) : SeparatorStrategy() {
    override fun separatorStart(sequence: CharSequence, from: Int): Int =
        (from until sequence.length).firstOrNull { matcher.matches(sequence[it]) } ?: -1

    override fun separatorEnd(sequence: CharSequence, start: Int): Int = start + 1
}

/** Splits at each occurrence of the string [separator]. */
class StringSeparatorStrategy : SeparatorStrategy() {
    @JvmField
    var separator: String = ""

    override fun separatorStart(sequence: CharSequence, from: Int): Int = sequence.indexOf(separator, from)

    override fun separatorEnd(sequence: CharSequence, start: Int): Int = start + separator.length
}
