/*
 * An abstract Error subclass with no members of its own.
 */
package unnamed;

public abstract class ErrorBase extends Error {
}
