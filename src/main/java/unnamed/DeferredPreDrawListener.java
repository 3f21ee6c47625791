/*
 * Tries ViewUtils.tryApply with the stored view, distance and callback before each frame, and
 * removes itself once that call returns true. While the tree observer is no longer alive, it does
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DeferredPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final View view;
    public final float distance;
    public final Callback callback;

    public DeferredPreDrawListener(View view, float distance, Callback callback) {
        this.view = view;
        this.distance = distance;
        this.callback = callback;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.view;
        if (!view.getViewTreeObserver().isAlive()) {
            return true;
        }
        if (ViewUtils.tryApply(view, this.distance, this.callback)) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning true lets every frame draw, whether or not the apply step succeeded.
        return true;
    }
}
