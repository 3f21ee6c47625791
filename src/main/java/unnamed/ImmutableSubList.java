/*
 * A view over a range of a parent immutable list that stores only an offset and a length and
 * shares the parent's backing array. Element access adds the offset and delegates to the parent.
 * internalStart and internalEnd shift the parent's start, so offsets add up when views are nested.
 * subList is rebased onto the parent, so no view wraps another view of itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList extends ImmutableListBase {
    public final transient int length;
    public final transient int offset;
    final ImmutableListBase parent;

    public ImmutableSubList(ImmutableListBase parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int internalEnd() {
        // Example: parent start 2, offset 3 and length 4 give the range 5 to 9 in the shared
        // array.
        return this.parent.internalStart() + this.offset + this.length;
    }

    @Override
    public final int internalStart() {
        return this.parent.internalStart() + this.offset;
    }

    @Override
    public final Object get(int index) {
        // The bound is this view's length, not the parent's, so index 4 fails on a length-4 view
        // even when the parent holds more elements.
        NotificationHelper.checkElementIndex(index, this.length);
        return this.parent.get(index + this.offset);
    }

    @Override
    public final boolean isPartial() {
        return true;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        NotificationHelper.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableListBase parent = this.parent;
        int start = this.offset;
        // Example: with offset 3, subList(1, 3) asks the parent for 4 to 6.
        return parent.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
