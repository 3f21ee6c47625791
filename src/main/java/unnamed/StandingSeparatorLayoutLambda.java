/*
 * A two-argument function that always returns the standing-separator layout id. The second
 * argument is cast to Number and its value is discarded.
 */
package unnamed;

import com.hy.stvideo.R;

public final class StandingSeparatorLayoutLambda extends LambdaBase implements BinaryOperation {
    final int layoutId;

    public StandingSeparatorLayoutLambda() {
        super(2);
        this.layoutId = R.layout.item_standing_separator;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ((Number) p1).intValue();
        return Integer.valueOf(this.layoutId);
    }
}
