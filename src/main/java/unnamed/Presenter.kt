/*
 * Each method starts a coroutine through BaseViewModel's launch with a failure handler that
 * publishes a fallback, such as null, an empty list or one fallback nickname, into the matching
 * ObservableValue. The success paths fetch off the main thread and then publish their result.
 * Request paths join the current host, "/api" and an endpoint. The reservations list is shared
 * state: loadReservations fills it and cancelReservation shrinks it.
 */
package unnamed

import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.FeedbackItem
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.data.PointsCenterData
import com.dorvetor.qyty.data.SportsNicknameData
import com.dorvetor.tybase.model.UpdateInfo
import com.dorvetor.tybase.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** The mine page's view model: points sign-in, feedback, the user's reservations, the update check, nicknames. */
class Presenter : BaseViewModel() {
    val points = ObservableValue<PointsCenterData?>()
    val pointsSign = ObservableValue<PointsCenterData?>()
    val feedback = ObservableValue<List<FeedbackItem>>()
    val reservations = ObservableValue<List<LiveReservationItem>>()
    val update = ObservableValue<UpdateInfo?>()
    val nicknames = ObservableValue<List<String>>()

    /**
     * A failed sign-in clears pointsSign and hands the error's message to SwitchFunction(1); the
     * fetcher is given this view model.
     */
    fun signIn() {
        launch(false, { pointsSign.setValue(null); SwitchFunction(1).invoke(it.message) }) { PointsSignFetcher(this@Presenter).run { fetch() } }
    }

    fun loadFeedback() {
        launch(false, { feedback.setValue(emptyList()) }) { FeedbackFetcher(this@Presenter).run { fetch() } }
    }

    /** The reservation list's matches that this device reserved. */
    fun loadReservations() {
        launch(false, { reservations.setValue(emptyList()) }) {
            val path = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/live/reservation/list")
            val list = withContext(Dispatchers.IO) { LiveReservationListFetcher(path, null, null).fetch(this) }.orEmpty()
            // Keeps only the items MatchFollowStore marks reserved under their sport and text
            // match id, so a list of 5 with 2 reserved publishes 2.
            reservations.setValue(list.filter { MatchFollowStore.isReserved(it.matchSport, it.matchId.toString()) })
        }
    }

    /** Cancels [item] on the server, then drops it here; a failed request keeps it. */
    fun cancelReservation(item: LiveReservationItem) {
        launch(false, {}) {
            // send comes first, so a thrown failure skips the removal below, and the empty handler
            // leaves the list as it was.
            ReservationRequest(false, item.sport, item.matchId.toString(), item.matchTime).run { send() }
            MatchFollowStore.remove(item.matchSport, item.matchId.toString())
            // Minus drops the first element equal to item; an unset value counts as empty.
            reservations.setValue(reservations.value.orEmpty() - item)
        }
    }

    fun checkUpdate() {
        launch(false, { update.setValue(null) }) {
            val path = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/app/update")
            update.setValue(withContext(Dispatchers.IO) { fetchUpdateInfo(path, null, null) })
        }
    }

    /** Nickname suggestions for a star of the config's nickname_stars; without any, one fallback name. */
    fun loadNicknames() {
        launch(false, { nicknames.setValue(listOf(SportsNicknameData.fallbackRandomNickname())) }) {
            val path = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/config")
            val body = withContext(Dispatchers.IO) { fetchStringCoroutine(path, null, null) }
            // A body that is not JSON gives a null config instead of failing the load.
            val config = body?.let { runCatching { Json.parseToJsonElement(it) }.getOrNull() }
            val stars = SportsNicknameData.parseStarsFromConfig(config).values.flatten()
            // All star groups are flattened, then one star is picked at random.
            nicknames.setValue(if (stars.isEmpty()) listOf(SportsNicknameData.fallbackRandomNickname()) else SportsNicknameData.randomNicknames(stars.random()))
        }
    }

    /**
     * Any item that is not football counts as basketball.
     */
    private val LiveReservationItem.matchSport get() = if (isFootball) MatchSport.FOOTBALL else MatchSport.BASKETBALL
}
