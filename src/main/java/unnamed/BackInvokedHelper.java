/*
 * Registers at most one back-invoked callback with a view's dispatcher and removes it later. The
 * registered callback is kept in a field, so a second register call is ignored until an unregister
 * succeeds.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class BackInvokedHelper {

    /**
     * Null while nothing is registered. It is set only after a dispatcher was found, and cleared
     * only when unregister finds one too.
     */
    public OnBackInvokedCallback backCallback;

    public OnBackInvokedCallback createCallback(BackCallback backCallback) {
        Objects.requireNonNull(backCallback);
        return new BackCallbackAdapter(1, backCallback);
    }

    public void register(BackCallback backCallback, View view, boolean isPredict) {
        if (this.backCallback == null) {
            // If the view has no dispatcher, nothing is stored, so a later register call can try
            // again.
            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            if (dispatcher != null) {
                // overlay priority when requested, default priority otherwise
                int priority = isPredict ? OnBackInvokedDispatcher.PRIORITY_OVERLAY : OnBackInvokedDispatcher.PRIORITY_DEFAULT;
                this.backCallback = createCallback(backCallback);
                dispatcher.registerOnBackInvokedCallback(priority, this.backCallback);
            }
        }
    }

    public void unregister(View view) {
        if (this.backCallback == null) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        // When no dispatcher is found, the field keeps its callback, so a later unregister can
        // still remove it.
        if (dispatcher != null) {
            dispatcher.unregisterOnBackInvokedCallback(this.backCallback);
            this.backCallback = null;
        }
    }
}
