/*
 * Skeleton for a map from each key to a collection of values. Its views (the map form, key set,
 * values and value collection) are created by abstract factories on first request and cached in
 * transient fields. Queries such as containsEntry, containsValue, remove, equals, hashCode and
 * toString all work through the map view from getAsMap, so subclasses only need to supply that
 * view correctly for them to hold.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class MultiValueMapBase implements MultiValueMap {

    /**
     * Transient, so these caches are not serialized. After deserialization they are null, and each
     * getter rebuilds its view on first use.
     */
    public transient Collection valueCollection;
    public transient Set keySetCache;
    public transient Collection valuesCache;
    public transient Map asMapCache;

    public MultiValueMapBase() {}

    public MultiValueMapBase(int i) {}

    public abstract Map createAsMap();

    public abstract Collection createValueCollection();

    public abstract Set createKeySet();

    public abstract Collection createValuesView();

    public abstract Iterator createIterator();

    @Override
    public Map getAsMap() {
        // Creates the map view once and then returns the same object, so changes made through it
        // are seen by every later caller.
        Map result = asMapCache;

        if (result == null) {
            result = createAsMap();
            asMapCache = result;
        }

        return result;
    }

    @Override
    public Collection getValueCollection() {
        Collection result = valueCollection;

        if (result == null) {
            result = createValueCollection();
            valueCollection = result;
        }

        return result;
    }

    public final boolean containsEntry(Object key, Object value) {
        // Map.get yields null for an absent key, which makes the result false instead of throwing.
        Collection collection = (Collection) getAsMap().get(key);
        return collection != null && collection.contains(value);
    }

    /**
     * Returns {@code true} if this multimap contains the specified value for any key.
     * @param value the value to search for
     * @return {@code true} if this multimap contains the specified value
     */
    public boolean containsValue(Object value) {
        // Scans every key's collection in turn, so the cost grows with the total number of values
        // and not with the number of keys.
        Iterator<Collection> vit = getAsMap().values().iterator();
        while (vit.hasNext()) {
            if (vit.next().contains(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the specified object to this multimap for equality.
     * <p>Two multimaps are equal when their map views, as returned by
     * {@link #getAsMap()}, are also equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any MultiValueMap can be equal to this one, whatever its class, as long as the two map
        // views are equal.
        if (object instanceof MultiValueMap) {
            MultiValueMap that = (MultiValueMap) object;
            return this.getAsMap().equals(that.getAsMap());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Final and based on the same map view as equals, so equal multimaps hash alike.
        return getAsMap().hashCode();
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation returns {@code size() == 0}.
     */
    @Override
    public boolean isEmpty() {
        // Depends on size, which this class leaves to subclasses.
        return size() == 0;
    }

    @Override
    public Set keySet() {
        Set result = keySetCache;

        if (result == null) {
            result = createKeySet();
            keySetCache = result;
        }

        return result;
    }

    public final void putAllIfNotEmpty(String key, ArrayList elements) {
        // Skipping an empty list means get(key) is never called for it.
        if (!elements.isEmpty()) {
            get(key).addAll(elements);
        }
    }

    @Override
    public boolean remove(Object key, Object value) {
        Collection collection = (Collection) getAsMap().get(key);

        // Collection.remove drops at most one matching value from that key's collection.
        return collection != null && collection.remove(value);
    }

    @Override
    public final String toString() {
        return getAsMap().toString();
    }

    @Override
    public Collection values() {
        Collection result = valuesCache;

        if (result == null) {
            result = createValuesView();
            valuesCache = result;
        }

        return result;
    }
}
