/*
 * Adapts a Runnable to ProgressListener. The runnable runs on each completion callback, and start,
 * pause, resume and cancel events are ignored, so a cancelled progress never runs it.
 */
package unnamed;

public final class RunnableAdapter implements ProgressListener {
    public final Runnable action;

    public RunnableAdapter(Runnable runnable) {
        this.action = runnable;
    }

    @Override // unnamed.ProgressListener
    public final void onStarted(ProgressSource source) {
    }

    @Override // unnamed.ProgressListener
    public final void onPaused() {
    }

    @Override // unnamed.ProgressListener
    public final void onCompleted(ProgressSource source) {
        this.action.run();
    }

    @Override // unnamed.ProgressListener
    public final void onResumed() {
    }

    @Override // unnamed.ProgressListener
    public final void onCancelled(ProgressSource source) {
    }
}
