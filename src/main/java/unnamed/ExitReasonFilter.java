package unnamed;

import android.app.ApplicationExitInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Returns true only when getReason() is 6, 4, 5, 9 or 12. Any other argument type throws
 * ClassCastException.
 */
public final class ExitReasonFilter implements Callback2 {
    @Override
    public final Object invoke(Object obj) {
        ApplicationExitInfo applicationExitInfo = (ApplicationExitInfo) obj;
        AtomicBoolean atomicBoolean = ExitInfoMonitor.initialized;
        return CollectionsHelper.asList(new Integer[]{6, 4, 5, 9, 12}).contains(Integer.valueOf(applicationExitInfo.getReason()));
    }
}
