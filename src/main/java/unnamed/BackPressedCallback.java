package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A back-press callback: its handles, the hook run when its enabled state changes, and the
 * cancelled-gesture notice.
 */
public abstract class BackPressedCallback {
    public final CopyOnWriteArrayList<Cancellable> cancellables = new CopyOnWriteArrayList<>();
    private Callback enabledChangedCallback;

    public void handleOnBackCancelled() {
    }

    public final void removeCancellable(Cancellable cancellable) {
        cancellables.remove(cancellable);
    }

    public final Callback getEnabledChangedCallback() {
        return enabledChangedCallback;
    }

    public final void setEnabledChangedCallback(Callback callback) {
        enabledChangedCallback = callback;
    }
}
