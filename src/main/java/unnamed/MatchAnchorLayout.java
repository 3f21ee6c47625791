/*
 * A two-argument callback that returns the match-anchor item layout id as an Integer, whatever its
 * inputs.
 */
package unnamed;

import com.hy.stvideo.R;

public final class MatchAnchorLayout extends LambdaBase implements BinaryOperation {
    final int viewType;

    public MatchAnchorLayout() {
        super(2);
        this.viewType = R.layout.item_match_anchor;
    }

    @Override
    public final Object invoke(Object item, Object position) {
        ((Number) position).intValue();
        // A non-Number position or a null item throws before the id is returned.
        item.getClass();
        return Integer.valueOf(this.viewType);
    }
}
