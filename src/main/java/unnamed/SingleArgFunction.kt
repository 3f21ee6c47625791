package unnamed

/** A one-argument function the Java code implements. */
interface SingleArgFunction : (Any?) -> Any?
