/*
 * Runs one of two actions on an emoji cell, chosen by kind. Kind 0 forwards a picked emoji to the
 * owner's selection callback. Any other kind takes the chosen emoji string and looks up its
 * variant list in the loader's static lookup, whose first element serves as the base form. It then
 * walks the owner's items and rewrites every EmojiEntry that follows variants and shares that base
 * form, notifying the adapter at each changed position. The variant branch needs the lookup to be
 * loaded first; if it is still null, the branch reports a state failure.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

public final class BundledEmojiInvoker implements TwoArgCallback {

    /**
     * Value 0 selects the pick-forwarding branch; every other value selects the variant-update
     * branch.
     */
    public final int kind;
    public final EmojiGridAdapter owner;

    public BundledEmojiInvoker(EmojiGridAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int i = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        EmojiGridAdapter owner = this.owner;
        EmojiCellView holder = (EmojiCellView) first;
        switch (i) {
            case 0:
                PickedEmoji picked = (PickedEmoji) second;
                holder.getClass();
                picked.getClass();
                owner.onItemSelected.invoke(owner, picked);
                return unit;
            default:
                String emoji = (String) second;
                holder.getClass();
                emoji.getClass();
                LinkedHashMap variants = EmojiListLoader.variantsLookup;
                if (variants != null) {
                    Object emojiVariants = variants.get(emoji);
                    // Calling getClass on the lookup result throws NullPointerException when the
                    // chosen emoji has no entry in the lookup.
                    emojiVariants.getClass();
                    List variantList = (List) emojiVariants;
                    String baseForm = (String) variantList.get(0);
                    // Tracks the adapter position of the current item, so notifyItemChanged
                    // receives the same index the items source produced.
                    int index = 0;
                    // Updates every entry that follows variants and shares the picked emoji's base form
                    for (Object itemObject : (Iterable) owner.itemsSource.invoke()) {
                        int nextIndex = index + 1;
                        // index turns negative only when the count passes Integer.MAX_VALUE, and that
                        // case is reported as an index overflow.
                        if (index < 0) {
                            IndexChecks.failIndexOverflow();
                            throw null;
                        }
                        TypedItem item = (TypedItem) itemObject;
                        if (item instanceof EmojiEntry) {
                            // The lookup is read again for each item, and the loop stops with a
                            // state failure if it has become null.
                            LinkedHashMap lookup = EmojiListLoader.variantsLookup;
                            if (lookup == null) {
                                StateChecks.failState("BundledEmojiListLoader.load is not called or complete");
                                return null;
                            }
                            EmojiEntry entry = (EmojiEntry) item;
                            List list = (List) lookup.get(entry.emoji);
                            // Each entry is compared by the first element of its own variant list.
                            // For example, if the chosen emoji's list and an entry's list both
                            // start with the same base string and the entry follows variants, the
                            // entry's emoji becomes the chosen one and its position is redrawn.
                            // Entries with no list compare null against the base form.
                            if (ObjectChecks.areEqual(list != null ? (String) list.get(0) : null, baseForm) && entry.followsVariant) {
                                entry.emoji = emoji;
                                owner.notifyItemChanged(index);
                            }
                        }
                        index = nextIndex;
                    }
                    return unit;
                }
                StateChecks.failState("BundledEmojiListLoader.load is not called or complete");
                return null;
        }
    }
}
