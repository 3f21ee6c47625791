/*
 * An item that has a label text and reports whether it can be selected.
 */
package unnamed;

public interface Selectable {
    String getLabel();

    boolean isSelectable();
}
