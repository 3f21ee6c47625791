package unnamed;

import android.app.ApplicationExitInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Returns true only when getReason() is ANR, CRASH, CRASH_NATIVE, EXCESSIVE_RESOURCE_USAGE or
 * DEPENDENCY_DIED. Any other argument type throws
 * ClassCastException.
 */
public final class ExitReasonFilter implements OneArgCallback {
    @Override
    public final Object invoke(Object obj) {
        ApplicationExitInfo applicationExitInfo = (ApplicationExitInfo) obj;
        AtomicBoolean atomicBoolean = ExitInfoMonitor.initialized;
        return CollectionsHelper.asList(new Integer[]{ApplicationExitInfo.REASON_ANR, ApplicationExitInfo.REASON_CRASH, ApplicationExitInfo.REASON_CRASH_NATIVE, ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE, ApplicationExitInfo.REASON_DEPENDENCY_DIED}).contains(Integer.valueOf(applicationExitInfo.getReason()));
    }
}
