package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

/**
 * A sorted view of set a that shows only the elements passing predicate b. Every method casts a,
 * so it must be a SortedSet.
 */
public final class cq1 extends bq1 implements SortedSet {
    public cq1(Set set, je1 predicate) {
        super(set, predicate);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        return ((SortedSet) this.a).comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // Scans in the set's sort order and returns the first element that passes.
        Iterator it = this.a.iterator();
        it.getClass();
        je1 predicate = this.b;
        predicate.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (predicate.apply(next)) {
                return next;
            }
        }
        // no element passed the filter
        Failures.failNoElement();
        return null;
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object toElement) {
        // Range views keep the same predicate, so they stay filtered.
        return new cq1(((SortedSet) this.a).headSet(toElement), this.b);
    }

    /**
     * Walks down from the top, narrowing to the head set below each rejected element. If nothing
     * passes, last() on the emptied set throws NoSuchElementException.
     */
    @Override // java.util.SortedSet
    public final Object last() {
        Object objLast;
        Set set = this.a;
        while (true) {
            SortedSet sortedSet = (SortedSet) set;
            objLast = sortedSet.last();
            if (this.b.apply(objLast)) {
                break;
            }
            set = sortedSet.headSet(objLast);
        }
        return objLast;
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new cq1(((SortedSet) this.a).subSet(fromElement, toElement), this.b);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object fromElement) {
        return new cq1(((SortedSet) this.a).tailSet(fromElement), this.b);
    }
}
