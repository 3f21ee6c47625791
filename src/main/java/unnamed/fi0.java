package unnamed;

import java.util.NoSuchElementException;

/** Iterates over exactly one element. */
public final class fi0 extends ReadOnlyIterator {
    private final Object element;
    private boolean done;

    public fi0(Object element) {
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
