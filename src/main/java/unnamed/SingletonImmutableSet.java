/*
 * An immutable set holding exactly one non-null element, from which membership, hash code and
 * string form are all derived. The getClass call in the constructor rejects null with a
 * NullPointerException. That lets contains, hashCode and toString call methods on the element
 * without null checks.
 */
package unnamed;

public final class SingletonImmutableSet extends ImmutableSetView {
    public final transient Object element;

    public SingletonImmutableSet(Object element) {
        element.getClass();
        this.element = element;
    }

    @Override
    public final ImmutableListBase asList() {
        return ImmutableListBase.of(this.element);
    }

    @Override
    public final int copyIntoArray(int index, Object[] array) {
        // Writes the element at array[index] and returns the next free index. For example, 4 returns 5.
        array[index] = this.element;
        return index + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        // contains(null) returns false, because equals is called on the stored element, never on
        // the argument.
        return this.element.equals(obj);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final ReadOnlyIterator readOnlyIterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + "]";
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
