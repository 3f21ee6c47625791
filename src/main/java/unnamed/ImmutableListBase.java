/*
 * Backs a read-only, random-access list with one whole Object array: get and size read the array
 * directly, iteration goes through IndexedListIterator, which calls back into get, and subList
 * passes this list with an offset and a length to ImmutableSubList. Here internalStart and
 * internalEnd always span the full array, matching isPartial's false.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A read-only list over part of an array (internalStart to internalEnd). Sublists are views on the
 * same array, not copies.
 */
public class ImmutableListBase extends AbstractList implements RandomAccess, Serializable {
    private final Object[] array;

    public ImmutableListBase() {
        this(new Object[0]);
    }

    public ImmutableListBase(Object[] array) {
        // The array is kept as given, not copied, so later writes to it by the caller show through
        // this list.
        this.array = array;
    }

    public static ImmutableListBase of(Object element) {
        // getClass() throws NullPointerException on a null element, so of never builds a list that
        // holds null.
        element.getClass();
        return new ImmutableListBase(new Object[]{element});
    }

    public Object[] internalArray() {
        return array;
    }

    public int internalStart() {
        return 0;
    }

    public int internalEnd() {
        return array.length;
    }

    @Override
    public Object get(int index) {
        NotificationHelper.checkElementIndex(index, size());
        return array[index];
    }

    @Override
    public int size() {
        return array.length;
    }

    /** Whether this list views only part of its array. */
    public boolean isPartial() {
        return false;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        // The iterator takes the size and start index when it is created and reads each element
        // back through get.
        return new IndexedListIterator(size(), index) {
            @Override
            public Object elementAt(int position) {
                return get(position);
            }
        };
    }

    @Override
    public ImmutableListBase subList(int fromIndex, int toIndex) {
        NotificationHelper.checkPositionIndexes(fromIndex, toIndex, size());
        // The sublist gets a start and a length, not an end: subList(1, 4) gives start 1 and
        // length 3.
        return new ImmutableSubList(this, fromIndex, toIndex - fromIndex);
    }

    /** Serialization writes a plain copy of the elements. */
    public Object writeReplace() {
        return new ArrayList(this);
    }
}
