/*
 * Splits text into pieces at a separator. on() picks the strategy: a single character is matched
 * by character, a longer separator by substring search. splitToList drains that strategy's
 * iterator into an unmodifiable list, so pieces keep their spaces and every separator splits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Splitter {
    public final SplitStrategy strategy;
    public final CharMatcher trimmer;
    public final int limit;

    /**
     * Every instance uses NoCharMatcher.NONE, and limit is fixed at Integer.MAX_VALUE.
     */
    public Splitter(SplitStrategy strategy) {
        NoCharMatcher charMatcher = NoCharMatcher.NONE;
        this.strategy = strategy;
        this.trimmer = charMatcher;
        this.limit = Integer.MAX_VALUE;
    }

    public static Splitter on(String separator) {
        // An empty separator would end where it starts, so the split loop would never move
        // forward.
        NotificationHelper.checkArgument(separator.length() != 0, "The separator may not be the empty string.");
        if (separator.length() == 1) {
            SingleCharMatcher charDelimiter = new SingleCharMatcher(separator.charAt(0), 0);
            return new Splitter(new CharSeparatorStrategy(charDelimiter));
        }
        StringSeparatorStrategy stringStrategy = new StringSeparatorStrategy();
        stringStrategy.separator = separator;
        return new Splitter(stringStrategy);
    }

    /**
     * For example, "a,,b" on "," gives [a, "", b], and empty input gives one empty piece.
     */
    public final List splitToList(CharSequence charSequence) {
        charSequence.getClass();
        Iterator iterator = this.strategy.split(this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            arrayList.add((String) iterator.next());
        }
        return Collections.unmodifiableList(arrayList);
    }
}
