/*
 * Wraps a set and shows only the elements its FilterPredicate passes, without copying. Iteration
 * skips rejected elements lazily, size and contains test elements against the predicate on demand,
 * and add checks a value before writing it through to the unfiltered set. Changes to the
 * unfiltered set show through at once.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/** A view of a set that shows only the elements passing its predicate; adds must pass it too. */
public class FilteredSet extends AbstractSet {
    public final Set unfiltered;
    public final FilterPredicate predicate;

    public FilteredSet(Set set, FilterPredicate predicate) {
        this.unfiltered = set;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        Iterator all = unfiltered.iterator();
        return new Iterator() {
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // hasNext pulls from the unfiltered iterator until an element passes and caches
                // it, so repeated hasNext calls skip nothing; next clears the cache.
                while (!ready && all.hasNext()) {
                    Object e = all.next();
                    if (predicate.apply(e)) {
                        next = e;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }

            @Override
            public void remove() {
                all.remove();
            }
        };
    }

    @Override
    public int size() {
        // The whole unfiltered set is scanned on every call, costing one predicate test per
        // element.
        int count = 0;
        for (Object e : unfiltered) {
            if (predicate.apply(e)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean contains(Object o) {
        // A ClassCastException from the set's contains or from the predicate is treated as not
        // contained.
        try {
            return unfiltered.contains(o) && predicate.apply(o);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public boolean add(Object o) {
        // A value the predicate rejects throws IllegalArgumentException and leaves the unfiltered
        // set unchanged.
        if (!predicate.apply(o)) {
            throw new IllegalArgumentException();
        }
        return unfiltered.add(o);
    }
}
