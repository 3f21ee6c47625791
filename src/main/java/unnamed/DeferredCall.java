/*
 * Captures up to three objects, an int code and a kind selector, so that one call can be run later
 * through whichever callback interface the receiver uses: a media3 ListenerSet event, a media3
 * Consumer, or a thread action. invoke and action switch on kind to pick the target call, while
 * accept ignores kind and always reports a load start. The constructor chosen fixes kind and the
 * types stored. If a kind does not match the stored objects, the casts in the dispatch methods
 * throw ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import io.rong.imlib.IOperationCallback;
import io.rong.imlib.NativeClient;
import io.rong.imlib.thread.IAction;
import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.notification.RongNotificationInterface;

import java.util.List;

public final class DeferredCall implements ListenerSet.Event, Consumer, IAction {
    public final int code;
    /**
     * In invoke, kind 0 reports a position discontinuity and any other value a load start. In
     * action, kinds 3 and 4 select the two NativeClient calls and any other value selects the
     * notification call.
     */
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    /**
     * Stores the client as arg0 and the callback as arg2, which is the layout that action expects
     * for kinds 3 and 4.
     */
    public DeferredCall(NativeClient nativeClient, Object arg1, int code, IOperationCallback iOperationCallback, int kind) {
        this.kind = kind;
        this.arg0 = nativeClient;
        this.arg1 = arg1;
        this.code = code;
        this.arg2 = iOperationCallback;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // arg0 must be an EventDispatcher here. Its windowIndex and mediaPeriodId are passed on,
        // followed by arg1 as LoadEventInfo, arg2 as MediaLoadData and code as the last argument.
        MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) this.arg0;
        ((MediaSourceEventListener) obj).onLoadStarted(dispatcher.windowIndex, dispatcher.mediaPeriodId, (LoadEventInfo) this.arg1, (MediaLoadData) this.arg2, this.code);
    }

    @Override // io.rong.imlib.thread.IAction
    public void action() {
        switch (this.kind) {
            case 3:
                NativeClient.Y((NativeClient) this.arg0, (List) this.arg1, this.code, (IOperationCallback) this.arg2);
                break;
            case 4:
                NativeClient.O(this.code, (IOperationCallback) this.arg2, (NativeClient) this.arg0, (String) this.arg1);
                break;
            default:
                RongNotificationInterface.a((Context) this.arg0, (PushNotificationMessage) this.arg1, (PushType) this.arg2, this.code);
                break;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) obj).onPositionDiscontinuity((AnalyticsListener.EventTime) this.arg0, (Player.PositionInfo) this.arg1, (Player.PositionInfo) this.arg2, this.code);
                break;
            default:
                ((AnalyticsListener) obj).onLoadStarted((AnalyticsListener.EventTime) this.arg0, (LoadEventInfo) this.arg1, (MediaLoadData) this.arg2, this.code);
                break;
        }
    }

    /**
     * A general form whose parameters come in the order code, kind, then the three objects, unlike
     * the other constructors.
     */
    public DeferredCall(int code, int kind, Object arg0, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.code = code;
    }

    /**
     * Fixes kind at 0, so invoke reports onPositionDiscontinuity with the two PositionInfo values
     * and code as the last argument.
     */
    public DeferredCall(AnalyticsListener.EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int code) {
        this.kind = 0;
        this.arg0 = eventTime;
        this.code = code;
        this.arg1 = positionInfo;
        this.arg2 = positionInfo2;
    }
}
