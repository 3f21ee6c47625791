/*
 * Three states of a service binding, declared in the order unbind, binding, binded.
 */
package unnamed;

public enum ServiceBindState {
    unbind,
    binding,
    binded
}
