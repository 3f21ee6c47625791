package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * Collects entries for an immutable map. build freezes the collected entries and hands out a map
 * over them; with throwIfDuplicateKeys a key given twice fails the build.
 */
public final class MapBuilder extends ArrayMapBase {
    private boolean duplicateKey;

    public MapBuilder(int expectedSize) {
        ensureCapacity(expectedSize);
    }

    public void putAllEntries(Collection entries) {
        for (Object o : entries) {
            Map.Entry entry = (Map.Entry) o;
            entry.getKey().getClass();
            entry.getValue().getClass();
            if (put(entry.getKey(), entry.getValue()) != null) {
                duplicateKey = true;
            }
        }
    }

    public ImmutableEntryMap build(boolean throwIfDuplicateKeys) {
        if (throwIfDuplicateKeys && duplicateKey) {
            throw new IllegalArgumentException("Multiple entries with same key");
        }
        readOnly = true;
        return new Built(this);
    }

    /** The immutable map over a frozen builder. */
    static final class Built extends ImmutableEntryMap {
        private final MapBuilder entries;

        Built(MapBuilder entries) {
            this.entries = entries;
        }

        @Override
        public Object get(Object key) {
            return entries.get(key);
        }

        @Override
        public int size() {
            return entries.size;
        }

        @Override
        public EntrySetView createEntrySet() {
            return new EntrySetView(entries, 0);
        }

        @Override
        public KeySetView createKeySet() {
            return new KeySetView(entries);
        }

        @Override
        public ImmutableValues createValues() {
            return new ImmutableValues(entries);
        }
    }
}
