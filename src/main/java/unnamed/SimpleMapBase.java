/*
 * Lookups scan the entries in order, comparing each stored hash before calling equals. put either
 * overwrites the value of a key it finds or appends a new pair at the end, growing both arrays
 * together so that array always stays twice the length of hashes. Removal shifts the later entries
 * down and clears the freed pair. equals and hashCode follow the java.util.Map rules, so these
 * maps compare correctly against ordinary maps.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * A map kept in two arrays: hashes holds each key's hash, array holds key and value side by side
 * (key at 2i, value at 2i+1). Entries stay in insertion order; removing one shifts the rest down.
 */
public class SimpleMapBase {
    public int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;

    /** Copies the entries of source when it is another SimpleMapBase. */
    public SimpleMapBase(Object source) {
        if (source instanceof SimpleMapBase) {
            SimpleMapBase other = (SimpleMapBase) source;
            // Sizes the arrays once up front, so the puts that follow never have to grow them.
            ensureCapacity(other.size);
            for (int i = 0; i < other.size; i++) {
                put(other.keyAt(i), other.valueAt(i));
            }
        }
    }

    /**
     * Capacity counts entries, and array needs two slots for each one. Asking for less than the
     * current length leaves both arrays untouched, so they never shrink.
     */
    public void ensureCapacity(int capacity) {
        if (hashes.length < capacity) {
            hashes = Arrays.copyOf(hashes, capacity);
            array = Arrays.copyOf(array, capacity * 2);
        }
    }

    public int indexOfKey(Object key) {
        // A null key hashes to 0, as in put, and Objects.equals then matches it against a stored
        // null.
        int hash = key == null ? 0 : key.hashCode();
        for (int i = 0; i < size; i++) {
            // Checking the cached hash first skips the equals call for most entries that don't
            // match.
            if (hashes[i] == hash && Objects.equals(array[2 * i], key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A plain linear scan; the first equal value wins, and null matches a stored null.
     */
    public int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(array[2 * i + 1], value)) {
                return i;
            }
        }
        return -1;
    }

    public Object keyAt(int index) {
        return array[2 * index];
    }

    public Object valueAt(int index) {
        return array[2 * index + 1];
    }

    public Object setValueAt(int index, Object value) {
        Object old = array[2 * index + 1];
        array[2 * index + 1] = value;
        return old;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : valueAt(index);
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        if (size == hashes.length) {
            // Grows from 0 to 4 and then by half each time: 4 to 6, 6 to 9, 9 to 13.
            ensureCapacity(size < 4 ? 4 : size + (size >> 1));
        }
        hashes[size] = key == null ? 0 : key.hashCode();
        array[2 * size] = key;
        array[2 * size + 1] = value;
        size++;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : removeAt(index);
    }

    public Object removeAt(int index) {
        Object old = valueAt(index);
        int moved = size - index - 1;
        // moved counts the entries after index. With size 5 and index 1, 3 hashes and 6 array
        // slots shift down one entry.
        System.arraycopy(hashes, index + 1, hashes, index, moved);
        System.arraycopy(array, 2 * index + 2, array, 2 * index, 2 * moved);
        size--;
        // After the shift, the old last pair duplicates its neighbour, so it is cleared to drop
        // those references.
        array[2 * size] = null;
        array[2 * size + 1] = null;
        return old;
    }

    public void clear() {
        // Removing from the end means each removeAt has nothing to shift.
        for (int i = size - 1; i >= 0; i--) {
            removeAt(i);
        }
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equal to another array map or any Map with the same entries.
        if (other instanceof SimpleMapBase) {
            SimpleMapBase that = (SimpleMapBase) other;
            for (int i = 0; i < size; i++) {
                if (!that.containsKey(keyAt(i)) || !Objects.equals(that.get(keyAt(i)), valueAt(i))) {
                    return false;
                }
            }
            // If every entry here is found in that and the sizes match, the two maps hold the same
            // entries.
            return that.size == size;
        }
        if (other instanceof Map) {
            Map that = (Map) other;
            for (int i = 0; i < size; i++) {
                if (!that.containsKey(keyAt(i)) || !Objects.equals(that.get(keyAt(i)), valueAt(i))) {
                    return false;
                }
            }
            return that.size() == size;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            // Sums key hash XOR value hash over the entries, the java.util.Map formula, so the
            // result does not depend on entry order.
            result += Objects.hashCode(keyAt(i)) ^ Objects.hashCode(valueAt(i));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i)).append('=').append(valueAt(i));
        }
        return sb.append('}').toString();
    }
}
