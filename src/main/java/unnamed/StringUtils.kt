package unnamed

import java.util.Locale

/** String checks the Java code calls. */
object StringUtils {
    @JvmStatic
    fun isNotBlank(s: CharSequence): Boolean = s.isNotBlank()

    @JvmStatic
    fun isBlank(s: CharSequence): Boolean = s.isBlank()

    @JvmStatic
    fun contains(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)

    @JvmStatic
    fun isEmptyOrBlank(s: CharSequence?): Boolean = s.isNullOrBlank()

    @JvmStatic
    fun trim(s: CharSequence): CharSequence = s.trim()

    @JvmStatic
    fun trimStart(s: String, c: Char): String = s.trimStart(c)

    @JvmStatic
    fun trimEnd(s: String, c: Char): String = s.trimEnd(c)

    /** [s] cut to at most [max] characters. */
    @JvmStatic
    fun limitLength(max: Int, s: String): String = s.take(max)
}

/** String building the Java code calls. */
object StringHelper {
    @JvmStatic
    fun concat(a: String, b: String): String = a + b

    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, value: String?, end: Char): String = sb.append(value).append(end).toString()

    @JvmStatic
    fun concat(a: String, b: String, c: String): String = a + b + c

    @JvmStatic
    fun lowercase(locale: Locale, s: String, textLocale: Locale): String = s.lowercase(textLocale)

    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    /** [s] with its [suffix] (if it ends with it) replaced by [replacement]. */
    @JvmStatic
    fun replaceSuffix(s: String, suffix: String, replacement: String): String =
        if (s.endsWith(suffix)) s.dropLast(suffix.length) + replacement else s

    /** Appends [a] and [b] to [sb] and gives the whole text. */
    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, a: String, b: String): String = sb.append(a).append(b).toString()
}

/** Collections the Java code builds. */
object ListFactory {
    @JvmStatic
    fun listOf(vararg items: Any?): List<Any?> = items.toList()

    /** A map equals any Map with the same entries. */
    @JvmStatic
    fun mapEquals(map: Map<*, *>, other: Any?): Boolean = map === other || (other is Map<*, *> && map.entries == other.entries)

    /** "{k1=v1, k2=v2}" in the map's order. */
    @JvmStatic
    fun mapToString(map: Map<*, *>): String = map.entries.joinToString(", ", "{", "}") { "${it.key}=${it.value}" }

    /** Puts the args in place of each %s in turn; args left over go at the end in [ ]. */
    @JvmStatic
    fun format(template: String?, vararg args: Any?): String {
        val text = template.toString()
        val out = StringBuilder(text.length + 16 * args.size)
        var start = 0
        var i = 0
        while (i < args.size) {
            val at = text.indexOf("%s", start)
            if (at == -1) break
            out.append(text, start, at).append(args[i++])
            start = at + 2
        }
        out.append(text, start, text.length)
        if (i < args.size) out.append(args.drop(i).joinToString(", ", " [", "]"))
        return out.toString()
    }

    private val ids = java.util.concurrent.atomic.AtomicLong()

    /** A new id, unique in this process. */
    @JvmStatic
    fun nextId(): String = "${System.currentTimeMillis().toString(36)}-${ids.incrementAndGet()}"

    @JvmStatic
    fun decodeInto(packet: PushPacket, bytes: ByteArray) = packet.read(bytes)

    /** The key a perf record is merged under: its network state and result code. */
    @JvmStatic
    fun buildKey(record: PerfRecord): String = "${record.netType}#${record.code}"

    @JvmStatic
    fun deserialize(item: TinyDataItem, bytes: ByteArray) = item.read(bytes)
}
