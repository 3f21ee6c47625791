package unnamed

/** Base of the app's function classes that the Java code declares with their arity (Kotlin's Lambda). */
abstract class LambdaBase(arity: Int) : kotlin.jvm.internal.Lambda<Any?>(arity)

/** Marker of the app's function interfaces (Kotlin's Function). */
interface FunctionBase : Function<Any?>
