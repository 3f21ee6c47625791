package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/** A map from each key to a collection of values. */
public interface MultiValueMap {
    Map getAsMap();

    Collection getValueCollection();

    /** The values under key; changing it changes the map. */
    Collection get(Object key);

    int size();

    boolean isEmpty();

    Set keySet();

    boolean remove(Object key, Object value);

    Collection values();
}
