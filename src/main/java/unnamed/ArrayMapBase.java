package unnamed;

/**
 * An array map that can be frozen: once readOnly is set, every change throws
 * UnsupportedOperationException.
 */
public class ArrayMapBase extends SimpleMapBase {
    public boolean readOnly;

    public ArrayMapBase() {
        super(null);
    }

    public final void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public final void removeEntryAt(int index) {
        removeAt(index);
    }

    @Override
    public Object put(Object key, Object value) {
        checkIsMutable();
        return super.put(key, value);
    }

    @Override
    public Object removeAt(int index) {
        checkIsMutable();
        return super.removeAt(index);
    }
}
