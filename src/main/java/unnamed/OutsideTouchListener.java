package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Gives a dialog its outside-touch behaviour when the window content is drawn inside insets.
 * Touches inside the content bounds, shifted by the insets, pass through unhandled. Touches
 * outside them are copied and fed to Dialog.onTouchEvent.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
   public final int insetLeft;
   public final int insetTop;
   public final Dialog dialog;
   public final int touchSlop;

   public OutsideTouchListener(Dialog dialog, Rect insets) {
      this.dialog = dialog;
      this.insetLeft = insets.left;
      this.insetTop = insets.top;
      // The slop comes from the dialog's context and is used to place synthetic events outside the
      // window.
      this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      View content = view.findViewById(android.R.id.content);
      int left = content.getLeft();
      int insetLeft = this.insetLeft;
      int top = content.getTop();
      int insetTop = this.insetTop;
      // Example: left inset 16, content left 0 and width 300 give an x range from 16 to 316.
      RectF bounds = new RectF((float)(insetLeft + left), (float)(insetTop + top), (float)(content.getWidth() + (left + insetLeft)), (float)(insetTop + top + content.getHeight()));
      if (bounds.contains(event.getX(), event.getY())) {
         return false;
      } else {
         MotionEvent outsideEvent = MotionEvent.obtain(event);
         // A lift outside the content is relabelled ACTION_OUTSIDE for the dialog.
         if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
         }

         // Below API 28 the copy becomes a DOWN at one pixel past the slop, which overrides the
         // relabel above, so the dialog's bounds check sees it as outside the window.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            int slop = this.touchSlop;
            outsideEvent.setLocation((float)(-slop - 1), (float)(-slop - 1));
         }

         view.performClick();
         return this.dialog.onTouchEvent(outsideEvent);
      }
   }
}
