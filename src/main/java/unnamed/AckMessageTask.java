/*
 * A push task that sends one of three messages through PushSender on the held service, picked by
 * mode. Mode 0 builds an app-absent message from the held message's package name and app id. Mode
 * 1 and every other value build an ACK for the held message with AckBuilder, then tag the ACK's
 * extras with an error marker before sending. In each branch a PushException is logged and
 * reported to the service as code 10 instead of leaving execute. describe returns a text that
 * follows the same mode mapping.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

/**
 * 推送任务：发送应用缺失消息，或对过期、无法识别的 MIUI 消息回复 ACK。
 */
public final class AckMessageTask extends PushTask {
    public final int mode;
    public final XMPushService service;
    public final PushContainer message;

    public AckMessageTask(XMPushService service, PushContainer message, int mode) {
        super(4);
        this.mode = mode;
        this.service = service;
        this.message = message;
    }

    @Override
    public final String describe() {
        int mode = this.mode;
        if (mode != 0) {
            // Mode 0 is handled below. Mode 1 gives the obsolete text, and any other value,
            // including negatives, gives the unrecognized text.
            return mode != 1 ? "send ack message for unrecognized new miui message." : "send ack message for obsleted message.";
        }
        return "send app absent message.";
    }

    @Override
    public final void execute() {
        int mode = this.mode;
        XMPushService service = this.service;
        PushContainer message = this.message;
        // Values other than 0 and 1 fall to default, so mode 2 or -1 sends the
        // unrecognized-message ACK.
        switch (mode) {
            case 0:
                try {
                    PushSender.send(service, PushSender.createMessage(message.packageName, message.appId));
                    return;
                } catch (PushException e) {
                    PushLog.error(e);
                    // The failure goes to the service with code 10 and is not rethrown, so no
                    // PushException escapes execute from this branch.
                    service.a(10, e);
                    return;
                }
            case 1:
                try {
                    PushContainer ack = AckBuilder.buildAck(service, message, null);
                    // These three extras mark the ACK as a reply to an obsolete message; the
                    // default branch writes the same three keys with its own values.
                    ack.extras.put("message_obsleted", "1");
                    ack.extras.put("error", "message_obsleted");
                    ack.extras.put("reason", "message is obsleted");
                    PushSender.send(service, ack);
                    return;
                } catch (PushException e) {
                    PushLog.error(e);
                    service.a(10, e);
                    return;
                }
            default:
                try {
                    PushContainer unrecognizedAck = AckBuilder.buildAck(service, message, null);
                    unrecognizedAck.extras.put("miui_message_unrecognized", "1");
                    unrecognizedAck.extras.put("error", "miui_message_unrecognized");
                    unrecognizedAck.extras.put("reason", "miui message unrecognized");
                    PushSender.send(service, unrecognizedAck);
                    return;
                } catch (PushException e) {
                    PushLog.error(e);
                    service.a(10, e);
                    return;
                }
        }
    }
}
