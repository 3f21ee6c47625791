/*
 * Handle for a registered back callback; cancel removes the callback from the dispatcher and
 * unhooks this handle from the callback.
 */
package unnamed;

public final class OnBackCallbackHandle implements Cancellable {
    public final BackDispatcher dispatcher;
    public final BackPressedCallback callback;

    public OnBackCallbackHandle(BackDispatcher backDispatcher, BackPressedCallback backCallback) {
        // Throws a NullPointerException here if the callback is null.
        backCallback.getClass();
        dispatcher = backDispatcher;
        callback = backCallback;
    }

    @Override
    public final void cancel() {
        BackDispatcher backDispatcher = dispatcher;
        BackPressedCallback onBackPressedCallBack = callback;
        backDispatcher.callbacks.remove(onBackPressedCallBack);
        // If this callback was handling a back gesture in progress, it is told the gesture was
        // cancelled before the dispatcher's in-progress slot is cleared.
        if (ObjectChecks.areEqual(backDispatcher.inProgressCallback, onBackPressedCallBack)) {
            onBackPressedCallBack.handleOnBackCancelled();
            backDispatcher.inProgressCallback = null;
        }
        onBackPressedCallBack.removeCancellable(this);
        // Runs the enabled-changed hook once, then drops it.
        Callback onEnabledChanged = onBackPressedCallBack.getEnabledChangedCallback();
        if(onEnabledChanged!=null) onEnabledChanged.invoke();
        onBackPressedCallBack.setEnabledChangedCallback(null);
    }
}
