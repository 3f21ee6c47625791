package unnamed

/** Joins a base URL and a path with exactly one slash between them. */
object UrlJoiner {
    fun join(base: String, path: String): String =
        if (path.isEmpty()) base else base.trimEnd('/') + "/" + path.trimStart('/')
}
