package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

/**
 * Tells the listener one of its three outcomes for session and helper, chosen
 * by kind. Any kind above 1 takes the last branch.
 */
public final class DrmLicenseTask implements Runnable {
    public final int kind;

    public final OfflineLicenseHelper helper;

    public final DrmListener listener;

    public final DrmSession session;

    /**
     * This constructor always selects kind 1.
     */
    public DrmLicenseTask(DrmListener drmListener, DrmSession drmSession, OfflineLicenseHelper offlineLicenseHelper) {
        this.kind = 1;
        this.helper = offlineLicenseHelper;
        this.session = drmSession;
        this.listener = drmListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every branch passes the same arguments, session then helper.
        int kind = this.kind;
        DrmSession drmSession = this.session;
        DrmListener drmListener = this.listener;
        OfflineLicenseHelper offlineLicenseHelper = this.helper;
        switch (kind) {
            case 0:
                drmListener.onKeysLoaded(drmSession, offlineLicenseHelper);
                return;
            case 1:
                drmListener.onKeysRestored(drmSession, offlineLicenseHelper);
                return;
            default:
                drmListener.onKeysRemoved(drmSession, offlineLicenseHelper);
                return;
        }
    }

    public DrmLicenseTask(OfflineLicenseHelper offlineLicenseHelper, DrmListener drmListener, DrmSession drmSession, int kind) {
        this.kind = kind;
        this.helper = offlineLicenseHelper;
        this.listener = drmListener;
        this.session = drmSession;
    }
}
