/*
 * Checks whether a posted notification is still active for its package and reports the outcome.
 * run collects the package's active notifications through NotificationChannels and looks for one
 * that matches the posted notification. It then passes a result, a status, the stored code, the
 * message, the action and a key derived from the notification to NotificationReporter.
 */
package unnamed;

import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NotificationCancelTask implements Runnable {
    public final PushMessage message;
    public final XMPushService service;
    public final String packageName;
    public final StatusBarNotification notification;
    public final NotificationAction action;
    public final int code;

    public NotificationCancelTask(XMPushService pushService, String pkg, StatusBarNotification posted, PushMessage pushMessage, NotificationAction notificationAction, int statusCode) {
        this.service = pushService;
        this.packageName = pkg;
        this.notification = posted;
        this.message = pushMessage;
        this.action = notificationAction;
        this.code = statusCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List list;
        int result;
        boolean missing;
        String pkg = this.packageName;
        // An empty package name skips the lookup and searches an empty list, so the notification
        // counts as missing.
        boolean isEmpty = TextUtils.isEmpty(pkg);
        XMPushService pushService = this.service;
        if (isEmpty) {
            list = new ArrayList();
        } else {
            list = NotificationChannels.forPackage(pushService, pkg).activeNotifications();
        }
        StatusBarNotification posted = this.notification;
        int id = posted.getId();
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                missing = true;
                break;
            }
            StatusBarNotification active = (StatusBarNotification) it.next();
            // A match needs the same id, the same package and a channel id that starts with the
            // package's channel prefix; an entry with the right id on another channel does not
            // count.
            if (active != null && id == active.getId() && TextUtils.equals(pkg, active.getPackageName()) && active.getNotification().getChannelId().startsWith(NotificationChannels.channelPrefix(pkg, ""))) {
                missing = false;
                break;
            }
        }
        // A missing notification gives result 0 and status 1; a found one gives result -1 and
        // status -3.
        if (missing) {
            result = 0;
        } else {
            result = -1;
        }
        String key = PushUtils.notificationKey(posted.getNotification());
        int status = -3;
        if (missing) {
            status = 1;
        }
        NotificationReporter.report(result, status, this.code, pushService, this.message, this.action, key);
    }
}
