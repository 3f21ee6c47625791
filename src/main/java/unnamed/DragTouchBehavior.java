/*
 * Tracks vertical drags for a CoordinatorLayout child through state shared by both touch
 * callbacks: the active pointer id, the last Y, a dragging flag and an optional VelocityTracker.
 * onInterceptTouchEvent reads the touch slop once, then claims the gesture only on a move, made
 * while already dragging, that passes the slop. onTouchEvent clears the state on up or cancel,
 * switches to the remaining pointer when one lifts, feeds the tracker and returns the dragging
 * flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class DragTouchBehavior extends CoordinatorBehavior {
    public VelocityTracker mVelocityTracker;
    public int mLastMotionY;

    public boolean isDragging;

    /**
     * -1 means no active pointer; both callbacks stop early when the id is -1 or missing from the
     * event.
     */
    public int activePointerId;
    /**
     * -1 means the slop has not been read yet; the first intercept call fills it from
     * ViewConfiguration.
     */
    public int touchSlop = -1;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View child, MotionEvent ev) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.isDragging) {
            int pointerId = this.activePointerId;
            if (pointerId == -1) {
                return false;
            }
            int findPointerIndex = ev.findPointerIndex(pointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) ev.getY(findPointerIndex);
            // Example: with slop 8 and last Y 100, a move to Y 109 (difference 9) is intercepted
            // and 109 becomes the new baseline, while Y 108 is not intercepted.
            if (Math.abs(y - this.mLastMotionY) > this.touchSlop) {
                this.mLastMotionY = y;
                return true;
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.activePointerId = -1;
            ev.getX();
            ev.getY();
            Failures.throwUnexpected();
            return false;
        }
        VelocityTracker velocityTracker = this.mVelocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
            return false;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(View child, MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        boolean dragging = false;
        if (actionMasked == MotionEvent.ACTION_MOVE) {
            int findPointerIndex = ev.findPointerIndex(this.activePointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            this.mLastMotionY = (int) ev.getY(findPointerIndex);
            child.getClass();
            Failures.throwUnexpected();
            return false;
        }
        if (actionMasked == MotionEvent.ACTION_UP) {
            VelocityTracker velocityTracker = this.mVelocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
                this.mVelocityTracker.computeCurrentVelocity(1000);
                this.mVelocityTracker.getYVelocity(this.activePointerId);
                child.getClass();
                Failures.throwUnexpected();
                return false;
            }
        }
        // Up and cancel end the gesture. The tracker is recycled and then nulled, so later events
        // never reach a recycled tracker.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            this.isDragging = false;
            this.activePointerId = -1;
            VelocityTracker releasedTracker = this.mVelocityTracker;
            if (releasedTracker != null) {
                releasedTracker.recycle();
                this.mVelocityTracker = null;
            }
        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            // When index 0 lifts, index 1 takes over; otherwise index 0 does. With two fingers
            // down, lifting index 1 hands control to index 0. Adding 0.5f rounds non-negative Y
            // values to the nearest int.
            int pointerIndex = ev.getActionIndex() == 0 ? 1 : 0;
            this.activePointerId = ev.getPointerId(pointerIndex);
            this.mLastMotionY = (int) (ev.getY(pointerIndex) + 0.5f);
        }
        // After up or cancel the tracker is null, so only other actions are recorded here.
        VelocityTracker currentTracker = this.mVelocityTracker;
        if (currentTracker != null) {
            currentTracker.addMovement(ev);
        }
        if (this.isDragging) {
            dragging = true;
        }
        return dragging;
    }
}
