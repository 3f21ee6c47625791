package unnamed

/** Two values handed on together, such as a code and its message. */
data class ValuePair<A, B>(val first: A, val second: B)
