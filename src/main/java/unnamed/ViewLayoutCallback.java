/*
 * Nested-scrolling parent contract that also lays out a child within given bounds.
 */
package unnamed;

import android.view.View;

public interface ViewLayoutCallback extends androidx.core.view.NestedScrollingParent2 {
    void layoutChild(View child, int left, int top, int right, int bottom, int mode, int[] result);
}
