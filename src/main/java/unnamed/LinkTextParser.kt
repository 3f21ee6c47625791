package unnamed

import java.util.regex.Matcher
import java.util.regex.Pattern

/** Finds web links in chat text. */
object LinkTextParser {
    val pattern: Pattern = Pattern.compile("(?i)(https?://|//|www\\.)[\\w./?=&%#~+:-]+")

    /** The link without surrounding blanks and trailing sentence punctuation. */
    fun cleanLinkText(text: String): String = text.trim().trimEnd('.', ',', '!', '?', ')', '。', '，', '！', '？', '）')
}

/** One link found by [LinkTextParser.pattern]: the matcher at it, and its text. */
class LinkMatchResult(val matcher: Matcher, val value: String)

/** A link's span in the text, [start] until [end], opening [url]. */
class LinkSpanRange(val start: Int, val end: Int, val url: String)
