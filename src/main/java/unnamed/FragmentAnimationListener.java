/*
 * Listens to a view animation and, when it ends, posts a FragmentEndRunnable carrying the
 * container, view and effect info to the container. The work therefore runs after the animation
 * callback has returned. Repeat events are ignored, and the start callback only evaluates the
 * logging check.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.Objects;

public final class FragmentAnimationListener implements Animation.AnimationListener {

    /**
     * The container, view and effect info are captured at construction and passed unchanged to the
     * runnable.
     */
    public final ViewGroup container;
    public final View view;
    public final SpecialEffectInfo fragment;
    public final SpecialEffectOperation fragmentManager;

    public FragmentAnimationListener(SpecialEffectOperation fragmentManager, ViewGroup container, View view, SpecialEffectInfo fragment) {
        this.fragmentManager = fragmentManager;
        this.container = container;
        this.view = view;
        this.fragment = fragment;
    }

    // 动画结束后，将后续处理投递到容器中执行
    @Override
    public final void onAnimationEnd(Animation animation) {
        ViewGroup container = this.container;
        View view = this.view;
        SpecialEffectInfo fragment = this.fragment;
        // View.post queues the runnable on the UI thread instead of running it inside
        // onAnimationEnd.
        container.post(new FragmentEndRunnable(container, view, fragment, 7));
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
            Objects.toString(fragmentManager);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
            Objects.toString(fragmentManager);
        }
    }
}
