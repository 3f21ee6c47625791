package unnamed;

public final class OnBackCallbackHandle implements Cancellable {
    public final BackDispatcher dispatcher;
    public final BackCallback2 callback;

    public OnBackCallbackHandle(BackDispatcher backDispatcher, BackCallback2 backCallback) {
        // Fails with a NullPointerException right away on a null callback.
        backCallback.getClass();
        dispatcher = backDispatcher;
        callback = backCallback;
    }

    @Override
    public final void cancel() {
        BackDispatcher backDispatcher = dispatcher;
        BackCallback2 onBackPressedCallBack = callback;
        backDispatcher.callbacks.remove(onBackPressedCallBack);
        // If the callback is mid-gesture, it is told the gesture was cancelled and the dispatcher
        // stops tracking it.
        if (ObjectChecks.areEqual(backDispatcher.inProgressCallback, onBackPressedCallBack)) {
            onBackPressedCallBack.handleOnBackCancelled();
            backDispatcher.inProgressCallback = null;
        }
        onBackPressedCallBack.removeCancellable(this);
        Callback onEnabledChanged = onBackPressedCallBack.getEnabledChangedCallback$activity_release();
        if(onEnabledChanged!=null) onEnabledChanged.invoke();
        // The enabled-changed hook fires once here and is then cleared, so it is never fired
        // again.
        onBackPressedCallBack.setEnabledChangedCallback$activity_release(null);
    }
}
