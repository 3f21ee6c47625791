/*
 * Two-argument function contract over untyped values, extending FunctionBase so it can be typed
 * alongside the other function shapes.
 */
package unnamed;

public interface BinaryOperation extends FunctionBase {
    Object invoke(Object first, Object second);
}
