/*
 * A push-service job that does one of four things, picked by the constructor used: bind a client
 * channel, report an arrival-failure notification, send a batch of packets, or upload a
 * notification exposure packet. payload holds the job's input and service holds the XMPushService
 * it acts on. execute does the work and describe returns a matching label. On a PushException, or
 * on any Exception while binding, the job logs it and passes 10 and the exception to the service's
 * a method.
 */
package unnamed;

import android.util.Pair;

import com.xiaomi.push.service.XMPushService;

import java.util.HashMap;

public final class PushServiceTask extends PushTask {
    /**
     * The type depends on kind: a channel for 0, a HashMap for 1, a PushPacket array for 2, and a
     * Pair of String and byte array for 3. The batch constructor leaves it null, so the job sends
     * nothing until it is assigned.
     */
    public Object payload;
    public XMPushService service;

    public final int kind;

    @Override // unnamed.PushTask
    public final void execute() {
        switch (this.kind) {
            case 0:
                try {
                    // When the service's c_5 check is false, the job logs and quits without
                    // binding.
                    if (!this.service.c_5()) {
                        PushLog.warn("trying bind while the connection is not created, quit!");
                        return;
                    }
                    ChannelRegistry registry = ChannelRegistry.getInstance();
                    com.xiaomi.push.service.a request = (com.xiaomi.push.service.a) this.payload;
                    // The channel is looked up again in ChannelRegistry by the payload's h and b
                    // fields; a channel no longer registered is skipped with a log line.
                    com.xiaomi.push.service.a channel = registry.getChannel(request.h, request.b);
                    if (channel == null) {
                        PushLog.info("ignore bind because the channel " + ((com.xiaomi.push.service.a) this.payload).h + " is removed ");
                        return;
                    }
                    // Only a channel in the unbind state is bound. d is called with
                    // ServiceBindState.binding, the bind is sent under the connection's lock with
                    // its token, and BindReporter records it. Any other state is logged as a
                    // duplicate.
                    if (channel.m == ServiceBindState.unbind) {
                        channel.d(ServiceBindState.binding, 0, 0, null, null);
                        PushConnection connection = XMPushService.a_5(this.service);
                        synchronized (connection) {
                            NotificationHelper.sendBind(channel, connection.token, connection);
                        }
                        BindReporter.reportBind(this.service, channel);
                        return;
                    }
                    PushLog.info("trying duplicate bind, ingore! " + channel.m);
                    return;
                } catch (Exception e) {
                    PushLog.warn("Meet error when trying to bind. " + e);
                    this.service.a(10, e);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 1:
                XMPushService reportService = this.service;
                try {
                    // Builds an arrival-failure action with a new id from ListFactory, the
                    // configured app id, a fixed package name and the payload map as extra, then
                    // sends it as a Notification packet.
                    NotificationAction action = new NotificationAction();
                    action.type = NotificationType.NOTIFICATION_ARRIVED_FAIL.value;
                    action.id = ListFactory.nextId();
                    String appId = PushConfig.appId;
                    action.appId = appId;
                    action.packageName = "com.xiaomi.xmsf";
                    action.extra = (HashMap) this.payload;
                    PacketHelper.sendPacket(reportService, PacketHelper.buildPacket("com.xiaomi.xmsf", appId, action, ActionType.Notification, true));
                    return;
                } catch (PushException e) {
                    PushLog.warn("report arrive failed notification failed:" + e);
                    reportService.a(10, e);
                    return;
                }
            case 2:
                XMPushService batchService = this.service;
                try {
                    PushPacket[] packets = (PushPacket[]) this.payload;
                    // A null packet array is skipped; otherwise the whole array goes to the
                    // service's a method in one call.
                    if (packets != null) {
                        batchService.a(packets);
                        return;
                    }
                    return;
                } catch (PushException e) {
                    PushLog.error(e);
                    batchService.a(10, e);
                    return;
                }
            default:
                XMPushService exposureService = this.service;
                try {
                    // The pair's first element is sent as a String and its second as the raw
                    // bytes.
                    Pair pair = (Pair) this.payload;
                    PacketHelper.sendRawPacket(exposureService, (String) pair.first, (byte[]) pair.second);
                } catch (PushException e) {
                    PushLog.warn("send a exposure packet failed :" + e);
                    exposureService.a(10, e);
                }
                return;
        }
    }

    @Override // unnamed.PushTask
    public final String describe() {
        switch (this.kind) {
            case 0:
                // The bind label appends the payload channel's h field.
                return "bind the client. " + ((com.xiaomi.push.service.a) this.payload).h;
            case 1:
                return "report arrive failed notification .";
            case 2:
                return "batch send message.";
            default:
                return "upload notification exposure event after network reconnected";
        }
    }

    public PushServiceTask(XMPushService pushService, com.xiaomi.push.service.a channel) {
        // Bind jobs pass 9 to PushTask, where the arrival-failure and exposure jobs pass 4.
        super(9);
        this.kind = 0;
        this.service = pushService;
        this.payload = channel;
    }

    public PushServiceTask(XMPushService pushService, Pair pair) {
        super(4);
        this.kind = 3;
        this.service = pushService;
        this.payload = pair;
    }

    /**
     * Batch jobs take their PushTask value from the caller and start with no service and no
     * payload.
     */
    public PushServiceTask(int priority) {
        super(priority);
        this.kind = 2;
    }

    public PushServiceTask(HashMap extra, XMPushService pushService) {
        super(4);
        this.kind = 1;
        this.payload = extra;
        this.service = pushService;
    }
}
