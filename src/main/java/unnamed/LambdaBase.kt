package unnamed

/** Base of the app's function objects of a given arity (Kotlin's lambda base). */
abstract class LambdaBase(val arity: Int) : FunctionBase
