package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

/** The values of an array map; removing through it removes the entry. */
public class ValuesView extends AbstractCollection {
    public final SimpleMapBase map;

    public ValuesView(SimpleMapBase map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new IndexIterator(map, 2);
    }

    @Override
    public boolean contains(Object value) {
        return map.containsValue(value);
    }

    @Override
    public int size() {
        return map.size;
    }
}
