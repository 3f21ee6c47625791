package unnamed;

import android.view.View;

/**
 * Receives a view's insets and returns the insets to continue with, which may be changed.
 */
public interface OnApplyWindowInsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
