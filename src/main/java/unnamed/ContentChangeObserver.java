/*
 * Observes content changes on the given Handler and asks to receive its own notifications, but
 * does nothing when onChange(boolean) is called.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {
    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
    }

    public ContentChangeObserver(Handler handler) {
        super(handler);
    }
}
