package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.qyty.data.LiveChatCryptoKey
import com.dorvetor.qyty.data.LiveHeartbeatResult
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.tybase.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The live list's items; a failed load gives an empty list. */
class LiveViewModel : BaseViewModel() {
    @JvmField
    val liveItems = MutableLiveData<List<LiveItem>?>()

    /** The live room open in the live detail screen; null when it is hidden. */
    @JvmField
    val liveItem = MutableLiveData<LiveItem?>()

    /** The live room's schedule (the anchor's reservable matches), as shown. */
    @JvmField
    val scheduleItems = MutableLiveData<List<LiveReservationItem>>()

    @JvmField
    var currentScheduleItems: List<LiveReservationItem> = emptyList()

    /** The key (live id, anchor uid, name, sport) of the latest schedule request. */
    var scheduleRequestKey: String = ""

    /** Chat keys by chat room id, the latest key, and the room whose key is being fetched. */
    val chatKeys = HashMap<String, LiveChatCryptoKey>()
    val chatKey = ObservableValue<LiveChatCryptoKey>()
    var pendingKeyRoomId: String = ""

    val heartbeatResult = ObservableValue<LiveHeartbeatResult>()

    /** Loads the live list: the live page's list for class 0, else the list of live class [classId]. */
    fun loadLiveItems(classId: Int) {
        launch(false, { liveItems.value = emptyList() }) {
            liveItems.value = withContext(Dispatchers.IO) {
                if (classId == 0) fetchLiveList() else fetchLivePageData("/live", null) { param("class", classId) }?.list
            }
        }
    }
}
