/*
 * Asks the live status API for the anchor's live room id. A positive id starts the live detail
 * screen, and any other id shows a not-live toast. An exception from the lookup shows a
 * check-failed toast instead.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.hy.stvideo.R
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.tybase.utils.showToast

import kotlinx.coroutines.CoroutineScope

/**
 * Checks whether the anchor is live and opens the live room, otherwise shows a toast.
 */
suspend fun CoroutineScope.openAnchorLiveRoom(
    liveId: Int,
    anchorUid: Int,
    context: Context,
    title: String,
    appContext: Context,
) {
    runCatching {
        LiveStatusApi.fetchAnchorLiveId(liveId, anchorUid)
    }.onSuccess { liveRoomId ->
        if (liveRoomId > 0) {
            var target = context
            if (target is Activity) {
                // A finishing or destroyed activity is skipped silently, with no toast.
                if (target.isFinishing || target.isDestroyed) return@onSuccess
            } else {
                // A non-activity context is replaced by the application context, which later needs
                // the NEW_TASK flag to start an activity.
                target = target.applicationContext
            }
            // If canOpenLiveDetail returns false, nothing is started and no toast is shown.
            val intent = if (canOpenLiveDetail() && liveRoomId > 0) {
                Intent(target, LiveDetailActivity::class.java).apply {
                    putExtra("extra_live_id", liveRoomId)
                    putExtra("extra_title", title)
                }
            } else {
                null
            }
            if (intent != null) {
                if (target !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                target.startActivity(intent)
            }
        } else {
            // A room id of zero or below is treated as not live.
            val message = appContext.getString(R.string.match_notice_anchor_not_live)
            showToast(message)
        }
    }.onFailure {
        val message = appContext.getString(R.string.match_notice_live_check_failed)
        showToast(message)
    }
}
