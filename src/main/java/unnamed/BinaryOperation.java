package unnamed;

public interface BinaryOperation extends FunctionBase, kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Untyped function of two arguments, taken in the order first, second.
     */
    Object invoke(Object first, Object second);
}
