package unnamed

/** A value made by [initializer] on first use (thread-safe), for the Java pages. */
class Lazy(initializer: () -> Any?) : kotlin.Lazy<Any?> by lazy(initializer)
