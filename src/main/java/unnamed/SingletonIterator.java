/*
 * Returns its element exactly once, after which hasNext is false and next throws
 * NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Iterates over exactly one element. */
public final class SingletonIterator extends ReadOnlyIterator {
    private final Object element;
    private boolean done;

    public SingletonIterator(Object element) {
        this.element = element;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) {
            throw new NoSuchElementException();
        }
        done = true;
        return element;
    }
}
