package unnamed;

import com.hy.stvideo.R;

public final class SportsNicknameLayout extends LambdaBase implements BinaryOperation {
    final int viewType;

    public SportsNicknameLayout() {
        super(2);
        this.viewType = R.layout.item_sports_nickname_option;
    }

    /**
     * Returns the item_sports_nickname_option layout id for every item. A null or non-Number
     * second argument throws.
     */
    @Override
    public final Object invoke(Object item, Object position) {
        ((Number) position).intValue();
        item.getClass();
        return Integer.valueOf(this.viewType);
    }
}
