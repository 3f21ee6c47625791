/*
 * Runs an action once, just before the view's next draw, then unregisters itself. add registers
 * one instance as both the pre-draw and the attach-state listener. onPreDraw removes both
 * registrations before running the action, while a detach removes them without running it. The
 * stored observer is refreshed on attach, and removal falls back to the view's current observer
 * once the stored one is no longer alive.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final Runnable action;
    public final View view;
    public ViewTreeObserver observer;

    @Override
    public final void onViewAttachedToWindow(View v) {
        this.observer = v.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Calling methods on a dead ViewTreeObserver throws IllegalStateException, so the view's
        // current observer is used instead.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the current draw pass go ahead.
        return true;
    }

    public PreDrawListener(View view, Runnable runnable) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = runnable;
    }

    public static void add(View view, Runnable runnable) {
        if (view != null) {
            PreDrawListener preDrawListener = new PreDrawListener(view, runnable);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            view.addOnAttachStateChangeListener(preDrawListener);
            return;
        }
        // A null view is reported through Failures.throwNull, and no listener is registered.
        Failures.throwNull("view == null");
    }
}
