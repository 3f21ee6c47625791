package unnamed;

/** The keys of an array map; removing through it removes the entry. */
public class KeySetView extends ImmutableSetView {
    public final SimpleMapBase map;

    public KeySetView(SimpleMapBase map) {
        this.map = map;
    }

    @Override
    public ReadOnlyIterator readOnlyIterator() {
        return new IndexIterator(map, 0);
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public int size() {
        return map.size;
    }
}
