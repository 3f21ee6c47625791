package unnamed;

import java.util.AbstractList;

/** The one empty, unmodifiable list the Java pages hand out. */
@SuppressWarnings("rawtypes")
public final class EmptyList extends AbstractList {
    public static final EmptyList INSTANCE = new EmptyList();

    private EmptyList() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
