/*
 * An animator update listener that sets a ViewGroup's top padding to the animator's current
 * Integer value and keeps the left, right and bottom padding. All three branches of kind make the
 * same update; kind 1 first reads HotMatchFragment.Companion. kind is fixed at construction, and
 * any value other than 0 or 1 takes the default branch.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorvetor.qyty.ui.event.HotMatchFragment;

public final class PaddingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ViewGroup group;

    public PaddingAnimatorListener(ViewGroup viewGroup, int kind) {
        this.kind = kind;
        this.group = viewGroup;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                // The getClass calls act as null checks on the animator and on its value.
                valueAnimator.getClass();
                int paddingLeft = this.group.getPaddingLeft();
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                // The value must be an Integer, as ValueAnimator.ofInt produces; a Float value
                // would throw ClassCastException here. Example: value 24 with padding (8, 0, 8,
                // 16) gives (8, 24, 8, 16).
                this.group.setPadding(paddingLeft, ((Integer) animatedValue).intValue(), this.group.getPaddingRight(), this.group.getPaddingBottom());
                return;
            case 1:
                // Reading Companion forces HotMatchFragment's class initialization if it has not
                // run yet.
                HotMatchFragment.Companion companion = HotMatchFragment.Companion;
                valueAnimator.getClass();
                int paddingLeft2 = this.group.getPaddingLeft();
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                animatedValue2.getClass();
                this.group.setPadding(paddingLeft2, ((Integer) animatedValue2).intValue(), this.group.getPaddingRight(), this.group.getPaddingBottom());
                return;
            default:
                valueAnimator.getClass();
                int paddingLeft3 = this.group.getPaddingLeft();
                Object animatedValue3 = valueAnimator.getAnimatedValue();
                animatedValue3.getClass();
                this.group.setPadding(paddingLeft3, ((Integer) animatedValue3).intValue(), this.group.getPaddingRight(), this.group.getPaddingBottom());
                return;
        }
    }
}
