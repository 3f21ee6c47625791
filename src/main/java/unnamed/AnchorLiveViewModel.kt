package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.qyty.data.LiveBannerItem
import com.dorvetor.qyty.data.LiveCategory
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.tybase.vm.BaseViewModel
import com.drake.net.Get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The anchor live page's data: the live categories, the reservable matches, the banners and the
 * pages of the live list. A failed load leaves the data as it was, except the live list, which
 * gets an empty page so its refresh ends.
 */
class AnchorLiveViewModel : BaseViewModel() {
    val categories = MutableLiveData<List<LiveCategory>>()
    val reservationList = MutableLiveData<List<LiveReservationItem>?>()
    val liveList = MutableLiveData<List<LiveItem>?>()
    val bannerList = MutableLiveData<List<LiveBannerItem>?>()
    private var runningPage: String? = null

    /** The live classes last fetched (LiveClassFetcher), published to [categories]. */
    var classes: List<LiveCategory>? = null
    var lastFetchTime = 0L

    /** Categories are loaded once, or again with [force]; one load at a time. */
    fun loadCategories(force: Boolean) {
        if (loading.value == true || (!force && categories.value != null)) return
        launch(false, {}) { fetchLiveClasses(this, force) }
    }

    /** Marks a load of the classes as running; [force] drops the ones kept. */
    fun ensureLoaded(force: Boolean) {
        loading.value = true
        if (force) classes = null
    }

    fun publish() {
        classes?.let { categories.value = it }
    }

    fun loadReservations(force: Boolean) {
        if (!force && reservationList.value != null) return
        launch(false, {}) {
            reservationList.value = withContext(Dispatchers.IO) { LiveReservationListFetcher("/live/reservation/list", null, null).fetch(this) }
        }
    }

    fun loadBanners(size: Int, type: String, force: Boolean) {
        if (!force && bannerList.value != null) return
        launch(false, {}) {
            bannerList.value = Get<List<LiveBannerItem>>("/live/banner") { param("size", size); param("type", type) }.await()
        }
    }

    /**
     * Page [index] of category [categoryId], [size] a page (the follow tab's key is ""). With
     * [merge], a request for the page already being loaded is not made again.
     */
    fun loadLiveList(categoryId: Int, index: Int, size: Int, categoryKey: String, merge: Boolean) {
        val page = "$categoryId:$index:$size:$categoryKey"
        if (merge && page == runningPage) return
        runningPage = page
        launch(false, { liveList.value = emptyList() }) {
            liveList.value = withContext(Dispatchers.IO) {
                anchorLiveListRequest("/live/anchor/list") {
                    param("categoryId", categoryId)
                    param("page", index)
                    param("size", size)
                    param("followed", categoryKey.isEmpty())
                }
            }
        }.invokeOnCompletion { if (runningPage == page) runningPage = null }
    }
}

/** GETs the live classes at [url]. */
suspend fun CoroutineScope.fetchLiveClassList(url: String): List<LiveCategory> = Get<List<LiveCategory>>(url).await()
