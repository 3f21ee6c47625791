/*
 * A read-only, two-way list iterator over positions 0 to size minus 1. The cursor sits between
 * elements, and subclasses supply each element through elementAt. add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public abstract class IndexedListIterator extends ReadOnlyIterator implements ListIterator {

    public final int size;
    /**
     * Cursor position, kept between 0 and size by the hasNext and hasPrevious guards.
     */
    public int index;

    public IndexedListIterator(int size, int index) {
        NotificationHelper.checkPositionIndex(index, size);
        this.size = size;
        this.index = index;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    public abstract Object elementAt(int position);

    @Override
    public final Object next() {
        if (this.hasNext()) {
            // Post-increment returns the element at the old cursor, then advances. With size 2 and
            // index 0, it returns elementAt(0) and leaves index at 1.
            return this.elementAt(this.index++);
        }
        // Past the end there is no element, so the shared failure helper is called instead of
        // reading out of range.
        Failures.failNoElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (this.hasPrevious()) {
            // Pre-decrement moves the cursor back first, so calling previous right after next
            // returns the same element again.
            return this.elementAt(--this.index);
        }
        Failures.failNoElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        // At the start this gives -1, following the ListIterator convention.
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
