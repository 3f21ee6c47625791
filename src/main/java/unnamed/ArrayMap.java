/*
 * A Map built on SimpleMapBase storage that adds bulk key operations and lazily created entry, key
 * and value views. Each view getter creates its view on the first call and returns that same
 * instance afterwards. The copy constructor either bulk-copies another map's hash and slot arrays
 * or, when this map already holds entries, re-inserts them one by one.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends SimpleMapBase implements Map {

    public EntrySetView entrySetCache;
    public KeySetView keySetCache;
    public ValuesView valuesCache;

    public ArrayMap(SimpleMapBase simpleMapBase) {
        super(null);
        int otherSize = simpleMapBase.size;
        // Grows storage once for the combined count, so the bulk copy or the puts below don't
        // resize repeatedly.
        ensureCapacity(this.size + otherSize);
        if (this.size != 0) {
            for (int i = 0; i < otherSize; i++) {
                put(simpleMapBase.keyAt(i), simpleMapBase.valueAt(i));
            }
        } else if (otherSize > 0) {
            CollectionsHelper.copyHashes(0,0,otherSize,simpleMapBase.hashes, hashes);
            CollectionsHelper.copyArray(0,0,otherSize<<1,simpleMapBase.array, array);
            size = otherSize;
        }
    }

    @Override
    public final Set entrySet() {
        EntrySetView set = this.entrySetCache;
        if (set == null) {
            set = new EntrySetView(this, 2);
            this.entrySetCache = set;
        }
        return set;
    }

    public final boolean containsAllKeys(Collection collection) {
        for (Object obj : collection) {
            if(!super.containsKey(obj)) return false;
        }
        // An empty collection yields true.
        return true;
    }
    @Override
    public final Set keySet() {
        KeySetView set = this.keySetCache;
        if (set == null) {
            set = new KeySetView(this);
            this.keySetCache = set;
        }
        return set;
    }

    public final boolean removeAllKeys(Collection collection) {
        int oldSize = size;
        for (Object obj : collection) {
            super.remove(obj);
        }
        // True only when at least one key was present; absent or repeated keys leave the size
        // unchanged.
        return oldSize != size;
    }

    public final boolean retainAllKeys(Collection collection) {
        int oldSize = size;
        // Walks from the last index down, so if a removal shifts later entries down, only entries
        // already checked are moved.
        for(int i=oldSize-1; i>=0; i--) {
            Object currentKey = keyAt(i);
            if(!collection.contains(currentKey)) {
                removeAt(i);
            }
        }
        return oldSize != size;
    }

    @Override
    public final void putAll(Map map) {
        int oldSize = this.size;
        // Capacity is reserved for the sum up front; keys already present are overwritten, so the
        // final size can be smaller than that sum.
        ensureCapacity(map.size()+oldSize);
        for(Object entryAux: map.entrySet()) {
            Map.Entry entry = (Map.Entry)entryAux;
            Object key = entry.getKey();
            Object value = entry.getValue();
            put(key, value);
        }
    }
    @Override
    public final Collection values() {
        ValuesView collection = this.valuesCache;
        if (collection == null) {
            collection = new ValuesView(this);
            this.valuesCache = collection;
        }
        return collection;
    }

    public ArrayMap(Object obj) {
        super(obj);
    }
}
