/*
 * headSet, subSet and tailSet take their range from the unfiltered set and wrap it with the same
 * predicate, so the views stay backed by that set and stay filtered. first scans forward from the
 * smallest element, while last probes backward from the largest. comparator reports the unfiltered
 * set's ordering unchanged.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

/**
 * A sorted view of a set that shows only the elements passing its predicate. Every method casts the
 * unfiltered set, so it must be a SortedSet.
 */
public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(Set set, FilterPredicate predicate) {
        super(set, predicate);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        return ((SortedSet) this.unfiltered).comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        Iterator it = this.unfiltered.iterator();
        // These getClass calls act as null checks: a null iterator or predicate throws
        // NullPointerException before the scan starts.
        it.getClass();
        FilterPredicate predicate = this.predicate;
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
        return new FilteredSortedSet(((SortedSet) this.unfiltered).headSet(toElement), this.predicate);
    }

    @Override // java.util.SortedSet
    public final Object last() {
        Object objLast;
        Set set = this.unfiltered;
        // Walks backward by taking last() and, when that element fails the predicate, narrowing to
        // the headSet strictly below it. For example, with {1,2,3,4} and odd numbers kept, 4 fails
        // and last of {1,2,3} is 3. If nothing passes, the set empties and last() throws
        // NoSuchElementException.
        while (true) {
            SortedSet sortedSet = (SortedSet) set;
            objLast = sortedSet.last();
            if (this.predicate.apply(objLast)) {
                break;
            }
            set = sortedSet.headSet(objLast);
        }
        return objLast;
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).subSet(fromElement, toElement), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).tailSet(fromElement), this.predicate);
    }
}
