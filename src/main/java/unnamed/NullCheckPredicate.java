/*
 * A predicate whose test is chosen by kind. Kinds 0 and 1 cast the value to PopNotification or
 * PopTip and test it for null; kind 2 and any higher kind pass the value as a String to t0's a or
 * b.
 */
package unnamed;

import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.PopTip;

import java.util.Objects;
import java.util.function.Predicate;

public final class NullCheckPredicate implements Predicate {
    public final int kind;

    public NullCheckPredicate(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object value) {
        switch (this.kind) {
            case 0:
                return Objects.isNull((PopNotification) value);
            case 1:
                return Objects.isNull((PopTip) value);
            case 2:
                return com.geetest.gtc4.t0.a((String) value);
            default:
                return com.geetest.gtc4.t0.b((String) value);
        }
    }
}
