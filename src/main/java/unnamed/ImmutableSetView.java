package unnamed;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A set view whose iterator comes from readOnlyIterator(). asList() gives its elements as a list,
 * copyIntoArray copies them into an array, isPartialView tells whether it views only part of a
 * larger store.
 */
public abstract class ImmutableSetView extends AbstractSet implements Serializable {
    public abstract ReadOnlyIterator readOnlyIterator();

    @Override
    public Iterator iterator() {
        return readOnlyIterator();
    }

    public ImmutableListBase asList() {
        return new ImmutableListBase(toArray());
    }

    /** Writes the elements into array from index i on and returns the next free index. */
    public int copyIntoArray(int i, Object[] array) {
        for (Object element : this) {
            array[i++] = element;
        }
        return i;
    }

    public boolean isPartialView() {
        return false;
    }

    /** Serialization writes a plain copy of the elements. */
    public Object writeReplace() {
        return new LinkedHashSet(this);
    }
}
