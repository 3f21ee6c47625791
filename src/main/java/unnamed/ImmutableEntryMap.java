/*
 * A base for read-only maps. Subclasses supply get, size and the three view factories. This class
 * creates each view on first use and caches it. It answers containsKey, isEmpty and getOrDefault
 * through get and size, and throws UnsupportedOperationException from every mutator. Equality,
 * hashing and text come from helper methods. Serialization writes a SerializedMapForm proxy and
 * refuses to read this class directly.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;

public abstract class ImmutableEntryMap implements Map, Serializable {
   private static final long serialVersionUID = 912559L;
   public transient ImmutableSetView entrySetCache;
   public transient ImmutableSetView keySetCache;
   public transient ImmutableValues valuesCache;

   public static ImmutableEntryMap copyOf(Map map) {
      // An existing instance is returned as is, unless it is also a SortedMap; in that case it is
      // rebuilt through MapBuilder.
      if (map instanceof ImmutableEntryMap && !(map instanceof SortedMap)) {
         return (ImmutableEntryMap)map;
      } else {
         Collection entries = map.entrySet();
         int size;
         if (entries != null) {
            size = entries.size();
         } else {
            // Without an entry collection the builder starts at capacity 4.
            size = 4;
         }

         MapBuilder builder = new MapBuilder(size);
         builder.putAllEntries(entries);
         return builder.build(true);
      }
   }

   private void readObject(ObjectInputStream stream) throws InvalidObjectException {
      // Rejects streams that hold this class directly, so instances can only come back through the
      // proxy from writeReplace.
      throw new InvalidObjectException("Use SerializedForm");
   }

   @Override
   public final void clear() {
      throw new UnsupportedOperationException();
   }

   @Override
   public abstract Object get(Object key);

   @Override
   public final boolean containsKey(Object key) {
      boolean found;
      // Absence is judged by get returning null, so a key that maps to null reads as absent.
      if (this.get(key) != null) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   @Override
   public final boolean containsValue(Object value) {
      return this.valueCollection().contains(value);
   }

   public abstract EntrySetView createEntrySet();

   public abstract KeySetView createKeySet();

   public abstract ImmutableValues createValues();

   @Override
   public final ImmutableSetView entrySet() {
      ImmutableSetView cached = this.entrySetCache;
      ImmutableSetView entries;
      // The views are transient, so after deserialization they are created again on first use.
      if (cached == null) {
         cached = this.createEntrySet();
         this.entrySetCache = cached;
         entries = cached;
      } else {
         entries = cached;
      }

      return entries;
   }

   @Override
   public final boolean equals(Object other) {
      return ListFactory.mapEquals(this, other);
   }

   @Override
   public final Object getOrDefault(Object key, Object defaultValue) {
      Object value = this.get(key);
      // A null value also yields the default, just like a missing key.
      if (value == null) {
         value = defaultValue;
      }

      return value;
   }

   @Override
   public final int hashCode() {
      // The hash is taken over the entry set, so maps with equal entries hash alike.
      return NotificationHelper.hashCodeOfSet(this.entrySet());
   }

   @Override
   public final ImmutableSetView keySet() {
      ImmutableSetView cached = this.keySetCache;
      ImmutableSetView keys;
      if (cached == null) {
         cached = this.createKeySet();
         this.keySetCache = cached;
         keys = cached;
      } else {
         keys = cached;
      }

      return keys;
   }

   @Override
   public final boolean isEmpty() {
      boolean empty = true;
      if (this.size() != 0) {
         empty = false;
      }

      return empty;
   }

   @Override
   public Collection values() {
      return this.valueCollection();
   }

   @Override
   public final Object put(Object key, Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void putAll(Map map) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object remove(Object key) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final String toString() {
      return ListFactory.mapToString(this);
   }

   public ImmutableValues valueCollection() {
      ImmutableValues cached = this.valuesCache;
      ImmutableValues values;
      if (cached == null) {
         cached = this.createValues();
         this.valuesCache = cached;
         values = cached;
      } else {
         values = cached;
      }

      return values;
   }

   public Object writeReplace() {
      // Serialization swaps in this proxy, which is the only form readObject accepts.
      return new SerializedMapForm(this);
   }
}
