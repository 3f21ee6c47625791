/*
 * Wraps one of two video-frame analytics callbacks, with its arguments, as an event that a
 * listener set can later deliver to each AnalyticsListener. The constructor overload used decides
 * which callback invoke makes.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class AnalyticsEventTask implements ListenerSet.Event<AnalyticsListener>
{

    public final int type;

    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;

    public AnalyticsEventTask(AnalyticsListener.EventTime eventTime, int windowIndex, long positionMs)
    {
        type = 0;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    /**
     * Only the (long, int) parameter order separates this overload from the one above. It selects
     * type 1, so swapping the argument types at a call site silently routes the values to the
     * other callback.
     */
    public AnalyticsEventTask(AnalyticsListener.EventTime eventTime, long positionMs, int windowIndex)
    {
        type = 1;
        this.eventTime = eventTime;
        this.positionMs = positionMs;
        this.windowIndex = windowIndex;
    }

    @Override
    public void invoke(AnalyticsListener listener)
    {
        // Type 0 reports dropped frames (count, elapsed ms); any other type reports the frame
        // processing offset (total, frame count).
        switch(type)
        {
            case 0:
                listener.onDroppedVideoFrames(eventTime, windowIndex, positionMs);
                break;
            default:
                listener.onVideoFrameProcessingOffset(eventTime, positionMs, windowIndex);
                break;
        }
    }

}
