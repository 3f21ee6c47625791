package unnamed;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A set view whose iterator comes from i_4(). a() gives its elements as a list, c copies them into
 * an array, h tells whether it views only part of a larger store.
 */
public abstract class ImmutableSetView extends AbstractSet implements Serializable {
    public abstract ReadOnlyIterator i_4();

    @Override
    public Iterator iterator() {
        return i_4();
    }

    public ImmutableListBase a() {
        return new ImmutableListBase(toArray());
    }

    /** Writes the elements into array from index i on and returns the next free index. */
    public int c(int i, Object[] array) {
        for (Object element : this) {
            array[i++] = element;
        }
        return i;
    }

    public boolean h() {
        return false;
    }

    /** Serialization writes a plain copy of the elements. */
    public Object writeReplace() {
        return new LinkedHashSet(this);
    }
}
