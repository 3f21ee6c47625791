package unnamed;

/**
 * A set holding exactly one element, so its size is always 1.
 */
public final class cs1 extends ImmutableSetView {
    public final transient Object d;

    public cs1(Object element) {
        // Rejects null here, because getClass() throws on it.
        element.getClass();
        this.d = element;
    }

    @Override
    public final ImmutableListBase a() {
        return ImmutableListBase.of(this.d);
    }

    @Override
    public final int c(int index, Object[] array) {
        // Writes the element at array[index] and returns the next free index. For example, 4 returns 5.
        array[index] = this.d;
        return index + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.d.equals(obj);
    }

    @Override
    public final boolean h() {
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash equals the element's own hash.
        return this.d.hashCode();
    }

    @Override
    public final ReadOnlyIterator i_4() {
        return new fi0(this.d);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.d.toString() + "]";
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
