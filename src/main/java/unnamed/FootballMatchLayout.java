/*
 * A two-argument callback that returns the football-match item layout id as an Integer, whatever
 * its inputs.
 */
package unnamed;

import com.hy.stvideo.R;

public final class FootballMatchLayout extends LambdaBase implements BinaryOperation {
    final int viewType;

    public FootballMatchLayout() {
        super(2);
        this.viewType = R.layout.item_football_match;
    }

    @Override
    public final Object invoke(Object model, Object position) {
        ((Number) position).intValue();
        // A non-Number position or a null model throws before the id is returned.
        model.getClass();
        return Integer.valueOf(this.viewType);
    }
}
