/*
 * Margin layout params that add gravity and flags fields.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public int flags;

    public ExtendedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
        // Only this constructor sets gravity to -1. The other constructors leave gravity at Java's
        // default of 0.
        this.gravity = -1;
        this.flags = 0;
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ExtendedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
