package unnamed

import com.dorvetor.qyty.data.MatchItem
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** One match across lists: its sport (lower case) and id. */
data class MatchKey(val sport: String, val matchId: String)

/** The matches the lists have loaded, by [MatchKey]: the latest copy of each. */
object MatchRegistry {
    @JvmField
    val cache = ConcurrentHashMap<MatchKey, MatchItem>()
}

object TextFormat {
    /** [text] in lower case by [textLocale] (the first locale is the caller's and the same). */
    @JvmStatic
    fun lowercase(locale: Locale, text: String, textLocale: Locale): String = text.lowercase(textLocale)

    /** [builder]'s text, then [separator] and [text]. */
    @JvmStatic
    fun appendAll(builder: StringBuilder, separator: String, text: String): String = builder.append(separator).append(text).toString()
}
