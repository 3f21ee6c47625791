/*
 * A callback that takes a view and its insets and returns WindowInsetsCompat.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
