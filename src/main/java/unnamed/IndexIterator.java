package unnamed;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

/**
 * Walks an array map by index: kind 0 gives keys, 1 entries, 2 values. remove drops the entry
 * last returned (and throws if the map is read-only).
 */
public class IndexIterator extends ReadOnlyIterator {
    public final SimpleMapBase map;
    public final int kind;
    public int index;
    public int last = -1;

    public IndexIterator(SimpleMapBase map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = index++;
        if (kind == 0) {
            return map.keyAt(last);
        }
        if (kind == 2) {
            return map.valueAt(last);
        }
        return new AbstractMap.SimpleImmutableEntry(map.keyAt(last), map.valueAt(last));
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        map.removeAt(last);
        index = last;
        last = -1;
    }
}
