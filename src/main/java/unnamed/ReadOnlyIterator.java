package unnamed;

import java.util.Iterator;

/** An iterator whose remove always throws. */
public abstract class ReadOnlyIterator implements Iterator {
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
