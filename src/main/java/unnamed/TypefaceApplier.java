package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Applies an asynchronously loaded font to a weakly held TextView once retrieval finishes.
 */
public final class TypefaceApplier extends FontResultCallback {
    public final TextStyleHelper $params;
    public final int $imageCount;
    public final int val$constraints;
    public final WeakReference $textViewWeak;

    public TypefaceApplier(TextStyleHelper params, int imageCount, int constraints, WeakReference textViewWeak) {
        this.$params = params;
        this.$imageCount = imageCount;
        this.val$constraints = constraints;
        this.$textViewWeak = textViewWeak;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        int sdkInt = Build.VERSION.SDK_INT;
        Typeface styledTypeface = typeface;
        // The weight override applies only on API 28 and above. A weight of -1 keeps the font's
        // own weight, and bit value 2 of constraints is passed as the boolean flag.
        if (sdkInt >= 28) {
            int weight = this.$imageCount;
            styledTypeface = typeface;
            if (weight != -1) {
                styledTypeface = Typeface.create(typeface, weight, (this.val$constraints & 2) != 0);
            }
        }
        // The result is ignored unless a load is still pending. If the view was collected, only
        // the typeface is stored.
        if (this.$params.asyncFontPending) {
            this.$params.fontTypeface = styledTypeface;
            TextView textView = (TextView) this.$textViewWeak.get();
            if (textView != null) {
                // An attached view is updated through post, while a detached view is set directly.
                if (textView.isAttachedToWindow()) {
                    textView.post(new SetTypefaceRunnable(textView, styledTypeface, this.$params.style));
                    return;
                }
                textView.setTypeface(styledTypeface, this.$params.style);
            }
        }
    }

    @Override
    public final void onFontRetrieveFailed(int reason) {
    }
}
