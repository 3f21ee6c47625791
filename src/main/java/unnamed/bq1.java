package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/** A view of set a that shows only the elements passing predicate b; adds must pass it too. */
public class bq1 extends AbstractSet {
    public final Set a;
    public final je1 b;

    public bq1(Set set, je1 predicate) {
        this.a = set;
        this.b = predicate;
    }

    @Override
    public Iterator iterator() {
        Iterator all = a.iterator();
        return new Iterator() {
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && all.hasNext()) {
                    Object e = all.next();
                    if (b.apply(e)) {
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
        int count = 0;
        for (Object e : a) {
            if (b.apply(e)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean contains(Object o) {
        try {
            return a.contains(o) && b.apply(o);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public boolean add(Object o) {
        if (!b.apply(o)) {
            throw new IllegalArgumentException();
        }
        return a.add(o);
    }
}
