/*
 * Presents an array map's keys and values as a read-only set of entries. Size and membership are
 * answered straight from the wrapped SimpleMapBase, with no copy.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** The entries of an array map; the number names the view's slot only. */
public class EntrySetView extends ImmutableSetView {
    public final SimpleMapBase map;

    public EntrySetView(SimpleMapBase map, int slot) {
        this.map = map;
    }

    @Override
    public ReadOnlyIterator readOnlyIterator() {
        return new IndexIterator(map, 1);
    }

    @Override
    public boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        // A negative index means the key is absent. A found value is compared with Objects.equals,
        // so a null value matches an entry holding null.
        int index = map.indexOfKey(entry.getKey());
        return index >= 0 && Objects.equals(map.valueAt(index), entry.getValue());
    }

    @Override
    public int size() {
        return map.size;
    }
}
