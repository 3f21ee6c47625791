/*
 * Callback for an asynchronous font load that applies the result to a weakly held TextView. On
 * success it may rebuild the typeface with a weight, stores it on the helper and applies it with
 * the helper's style. An attached view gets the change posted to its message queue; a detached one
 * is set directly. A failed load changes nothing.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceApplier extends FontResultCallback {
    public final TextStyleHelper helper;
    public final int fontWeight;
    public final int textStyle;
    public final WeakReference textViewRef;

    public TypefaceApplier(TextStyleHelper helper, int fontWeight, int textStyle, WeakReference textViewRef) {
        this.helper = helper;
        this.fontWeight = fontWeight;
        this.textStyle = textStyle;
        this.textViewRef = textViewRef;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        Typeface styledTypeface = typeface;
        // The weight override applies only on API 28 and above. A weight of -1 keeps the font's
        // own weight, and the italic bit of textStyle is passed as the italic flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int weight = this.fontWeight;
            styledTypeface = typeface;
            if (weight != -1) {
                // Example: fontWeight 700 with textStyle 3 (BOLD | ITALIC) gives a weight-700
                // italic face; only the italic bit of textStyle is read here.
                styledTypeface = Typeface.create(typeface, weight, (this.textStyle & Typeface.ITALIC) != 0);
            }
        }
        // When asyncFontPending is false, the result is neither stored nor applied.
        if (this.helper.asyncFontPending) {
            this.helper.fontTypeface = styledTypeface;
            // The weak reference lets a TextView that has been collected be skipped instead of
            // kept alive.
            TextView textView = (TextView) this.textViewRef.get();
            if (textView != null) {
                // An attached view gets the change posted; a detached one is updated at once.
                if (textView.isAttachedToWindow()) {
                    textView.post(new SetTypefaceRunnable(textView, styledTypeface, this.helper.style));
                    return;
                }
                textView.setTypeface(styledTypeface, this.helper.style);
            }
        }
    }

    @Override
    public final void onFontRetrieveFailed(int reason) {
    }
}
