/*
 * Waits, then reports long buffering only if the buffering start time, URL and attempt captured by
 * the caller still match, so an ended session, source switch or retry in the meantime suppresses
 * both the report and the onLongBuffering callback.
 */
package unnamed

import kotlinx.coroutines.delay

/** After 8 seconds, reports a long buffering event if the same buffering session is still running. */
suspend fun LivePlaybackState.liveBufferingCheck(
    startedAt: Long,
    startedUrl: String,
    startedAttempt: Int
) {
    delay(8000L)
    if (bufferStart == startedAt && bufferStart > 0 && 
        currentUrl == startedUrl && attempt == startedAttempt) {
        
        val bufferStartTime = bufferStart
        bufferingReason = StringUtils.limitLength(128, "long_buffering")
        bufferedSince = bufferStartTime
        lastEventTime = bufferStartTime
        
        val duration = LivePlaybackState.elapsedSince(bufferStart).takeIf { it >= 0 } ?: 0L
        // Duration is kept within 0..120000 ms, e.g. 150000 becomes 120000.
        val clamped = if (duration > 120000L) 120000L else duration
        
        report(
            "live_playback_buffering_long", 
            toMap(KeyValue("buffering_ms", clamped.toString()), KeyValue("retry_count", retryCount.toString()))
        )
        onLongBuffering()
    }
}
