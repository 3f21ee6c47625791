/*
 * Reacts to a bound channel's state changes by handing the channel's TimeoutJob to the channel's
 * XMPushService. A new state of binding passes the job with 60000L to the service's a method, and
 * any other new state passes it to b.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

public final class ConnectionStateListener implements StateChangeCallback {

    public final com.xiaomi.push.service.a channel;

    @Override
    public final void onStateChanged(ServiceBindState oldState, ServiceBindState newState, int reason) {
        com.xiaomi.push.service.a boundChannel = this.channel;
        TimeoutJob timeoutJob = boundChannel.t;
        XMPushService service = boundChannel.p;
        if (newState == ServiceBindState.binding) {
            service.a(timeoutJob, 60000L);
        } else {
            service.b(timeoutJob);
        }
    }

    public ConnectionStateListener(com.xiaomi.push.service.a boundChannel) {
        this.channel = boundChannel;
    }
}
