package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Map;

/** What an ImmutableEntryMap is written as: its keys and values; read back as an equal map. */
public final class SerializedMapForm implements Serializable {
    private static final long serialVersionUID = 0L;
    private final Object[] keys;
    private final Object[] values;

    public SerializedMapForm(ImmutableEntryMap map) {
        keys = new Object[map.size()];
        values = new Object[map.size()];
        int i = 0;
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            keys[i] = entry.getKey();
            // keys[i] and values[i] always come from the same entry.
            values[i++] = entry.getValue();
        }
    }

    private Object readResolve() {
        MapBuilder builder = new MapBuilder(keys.length);
        for (int i = 0; i < keys.length; i++) {
            // The pairs are added one at a time, in their original order.
            builder.putAllEntries(java.util.Collections.singleton(new AbstractMap.SimpleImmutableEntry(keys[i], values[i])));
        }
        return builder.build(true);
    }
}
