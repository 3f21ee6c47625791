package unnamed

import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.FeedbackItem
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.data.PointsCenterData
import com.dorvetor.tybase.model.UpdateInfo
import com.dorvetor.tybase.vm.BaseViewModel

/** The mine page's view model: points sign-in, feedback, the user's reservations, the update check. */
class Presenter : BaseViewModel() {
    val points = ObservableValue<PointsCenterData?>()
    val pointsSign = ObservableValue<PointsCenterData?>()
    val feedback = ObservableValue<List<FeedbackItem>>()
    val reservations = ObservableValue<List<LiveReservationItem>>()
    val update = ObservableValue<UpdateInfo?>()

    fun signIn() {
        launch(false, { pointsSign.setValue(null) }) { PointsSignFetcher(this@Presenter).run { fetch() } }
    }

    fun loadFeedback() {
        launch(false, { feedback.setValue(emptyList()) }) { FeedbackFetcher(this@Presenter).run { fetch() } }
    }

    /** The reservation list's matches that this device reserved. */
    fun loadReservations() {
        launch(false, { reservations.setValue(emptyList()) }) {
            val path = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/live/reservation/list")
            val list = LiveReservationListFetcher(path, null, null).fetch(this).orEmpty()
            reservations.setValue(list.filter { MatchFollowStore.isReserved(it.matchSport, it.matchId.toString()) })
        }
    }

    /** Cancels [item] on the server, then drops it here; a failed request keeps it. */
    fun cancelReservation(item: LiveReservationItem) {
        launch(false, {}) {
            ReservationRequest(false, item.sport, item.matchId.toString(), item.matchTime).run { send() }
            MatchFollowStore.remove(item.matchSport, item.matchId.toString())
            reservations.setValue(reservations.value.orEmpty() - item)
        }
    }

    fun checkUpdate() {
        launch(false, { update.setValue(null) }) {
            update.setValue(fetchUpdateInfo(MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/app/update"), null, null))
        }
    }

    private val LiveReservationItem.matchSport get() = if (isFootball) MatchSport.FOOTBALL else MatchSport.BASKETBALL
}
