package unnamed

import com.dorvetor.qyty.data.LiveReservationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a live room's schedule (the anchor's reservable matches) into [vm]. The list is published
 * only while [requestKey] is still the view model's latest schedule request; with [force] false a
 * list already loaded for the same key is published again instead.
 */
class LoadScheduleRequest(
    private val vm: LiveViewModel,
    private val force: Boolean,
    private val requestKey: String,
    private val liveId: Int,
    private val anchorUid: Int,
    private val anchorName: String,
    private val sport: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!force && vm.scheduleRequestKey == requestKey) {
            vm.scheduleItems.value = vm.currentScheduleItems
            return
        }
        vm.scheduleRequestKey = requestKey
        val list = withContext(Dispatchers.IO) {
            LiveReservationListFetcher("/live/reservation/list", null, ScheduleQuery(liveId, anchorUid, anchorName, sport)).fetch(this)
        }.orEmpty()
        if (vm.scheduleRequestKey != requestKey) return
        vm.currentScheduleItems = list
        vm.scheduleItems.value = list
    }
}

/** The schedule query: the positive ids, the non-blank name and sport. */
private class ScheduleQuery(val liveId: Int, val anchorUid: Int, val anchorName: String, val sport: String) : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        val request = p1 as com.drake.net.request.BaseRequest
        if (liveId > 0) request.param("live_id", liveId)
        if (anchorUid > 0) request.param("anchor_uid", anchorUid)
        if (anchorName.isNotBlank()) request.param("anchor_name", anchorName)
        if (sport.isNotBlank()) request.param("sport", sport)
        return Unit
    }
}

/** A view model's failure handler; kind 2: the schedule failed to load, so it shows empty. */
class LaunchErrorHandler(private val vm: LiveViewModel, private val kind: Int) : (Throwable) -> Any? {
    override fun invoke(error: Throwable): Any? {
        vm.currentScheduleItems = emptyList<LiveReservationItem>()
        vm.scheduleItems.value = vm.currentScheduleItems
        return Unit
    }
}
