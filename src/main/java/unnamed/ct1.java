package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ct1 {
    public final bt1 b;
    public final kj a;
    public final int c;

    /**
     * Every instance uses ej.f, and c is fixed at Integer.MAX_VALUE.
     */
    public ct1(bt1 strategy) {
        ej charMatcher = ej.f;
        this.b = strategy;
        this.a = charMatcher;
        this.c = Integer.MAX_VALUE;
    }

    /**
     * Rejects an empty separator. A single character gets a character delimiter, and a longer
     * string gets a string strategy.
     */
    public static ct1 a(String separator) {
        NotificationHelper.checkArgument(separator.length() != 0, "The separator may not be the empty string.");
        if (separator.length() == 1) {
            hj charDelimiter = new hj(separator.charAt(0), 0);
            return new ct1(new hj2(charDelimiter));
        }
        at1 stringStrategy = new at1();
        stringStrategy.a = separator;
        return new ct1(stringStrategy);
    }

    /**
     * Null input fails at getClass(), and the returned list cannot be modified.
     */
    public final List b(CharSequence charSequence) {
        charSequence.getClass();
        Iterator iterator = this.b.g(this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            arrayList.add((String) iterator.next());
        }
        return Collections.unmodifiableList(arrayList);
    }
}
