package unnamed

/** Marker of the app's untyped function objects. */
interface FunctionBase : Function<Any?>
