/*
 * Runs CoordinatorLayout's child-change pass before each frame. Registered as a pre-draw listener,
 * it calls the layout's onChildViewsChanged with type 0 through reflection and then lets the draw
 * go on.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Method;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout layout;

    public CoordinatorPreDrawListener(CoordinatorLayout coordinatorLayout) {
        this.layout = coordinatorLayout;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        onChildViewsChanged(this.layout, 0);
        // Returning true lets the pending draw proceed instead of cancelling it.
        return true;
    }

    /** CoordinatorLayout's onChildViewsChanged is package-private, so it is reached by reflection. */
    static void onChildViewsChanged(CoordinatorLayout layout, int type) {
        try {
            Method method = CoordinatorLayout.class.getDeclaredMethod("onChildViewsChanged", int.class);
            method.setAccessible(true);
            method.invoke(layout, type);
        } catch (ReflectiveOperationException e) {
            // A missing method and an exception thrown inside onChildViewsChanged (an
            // InvocationTargetException is also a ReflectiveOperationException) both end up
            // wrapped in this IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
