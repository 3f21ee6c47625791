/*
 * A push task that passes its intent and the et value to the static XMPushService.a together with
 * the held service.
 */
package unnamed;

import android.content.Intent;

import com.xiaomi.push.service.XMPushService;

/**
 * 在 XMPushService 中处理一个 Intent 的任务。
 */
public final class ServiceIntentTask extends PushTask {
    public final Intent intent;
    public final XMPushService service;
    /**
     * The constructor does not set et, so it stays 0 unless it is assigned before execute.
     */
    public long et;

    public ServiceIntentTask(XMPushService service, Intent intent) {
        super(15);
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final String describe() {
        // When the intent has no action, the text ends in "null".
        return "Handle intent action = " + this.intent.getAction();
    }

    @Override
    public final void execute() {
        XMPushService.a(this.service, this.intent, this.et);
    }
}
