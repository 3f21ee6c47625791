/*
 * A live view of an ArrayMapBase's values. Lookups, size and removals are delegated to the map, so
 * changes made through either side show in the other. Adding through the view always throws.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.markers.KMutableCollection;

public final class ValuesCollection extends AbstractCollection implements Collection, KMutableCollection {

    public final ArrayMapBase map;

    public ValuesCollection(ArrayMapBase arrayMapBase) {
        this.map = arrayMapBase;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // getClass makes a null argument throw NullPointerException before the
        // unsupported-operation exception is reached.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Clearing the values clears the whole backing map, keys included.
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        this.map.getClass();
        return new IndexIterator(this.map, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        // The mutability check runs before the lookup, so a map that refuses changes fails even
        // when the value is absent.
        this.map.checkIsMutable();
        int index = this.map.indexOfValue(obj);
        if (index < 0) {
            return false;
        }
        // Removes the whole entry found at that index, so only the first matching value's key
        // disappears.
        this.map.removeEntryAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        // AbstractCollection.removeAll walks iterator() and removes through it, so its behaviour
        // rests on the IndexIterator's remove.
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
