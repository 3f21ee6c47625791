/*
 * A typed list item with type PLACEHOLDER_TEXT whose equality, hash and string form depend only on
 * its text.
 */
package unnamed;

public final class PlaceholderText extends TypedItem {
    public final String text;

    public PlaceholderText(String text) {
        super(ItemType.PLACEHOLDER_TEXT);
        this.text = text;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so only another PlaceholderText can be equal and the check stays
        // symmetric.
        if (!(other instanceof PlaceholderText)) {
            return false;
        }
        PlaceholderText textItem = (PlaceholderText) other;
        return ObjectChecks.areEqual(this.text, textItem.text);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on text directly, so a null text throws here.
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.appendAndBuild(new StringBuilder("PlaceholderText(text="), this.text, ')');
    }
}
