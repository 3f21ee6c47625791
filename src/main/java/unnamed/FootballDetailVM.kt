/*
 * Loads a football match's live detail and splits it into three observable lists: key events,
 * lineup players and statistics. silentRefresh builds the URL from the current host, fetches JSON
 * with param id set to the match id, and hands an object result to publish. publish maps the
 * events, lineups and stats arrays field by field, updating keyEvents, lineups and stats in that
 * order.
 */
package unnamed

import com.dorvetor.qyty.data.ExtraStatItem
import com.dorvetor.qyty.data.KeyEventData
import com.dorvetor.qyty.data.LineupPlayerItem
import com.dorvetor.tybase.vm.BaseViewModel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** A football match's detail (GET /sport/v5/football/match/live?id=…): key events, lineups, statistics. */
class FootballDetailVM : BaseViewModel() {
    val keyEvents = ObservableValue<List<KeyEventData>>()
    val lineups = ObservableValue<List<LineupPlayerItem>>()
    val stats = ObservableValue<List<ExtraStatItem>>()

    /** Reloads the detail; a failure keeps what is shown. */
    fun silentRefresh(matchId: String, onError: (Throwable) -> Any?) = launch(false, onError) {
        val url = MiscHelpers.concatThree(com.dorvetor.qyty.api.HostManager.getCurrentHost(), "/sport/v5", "/football/match/live")
        // A result that is not a JSON object ends the coroutine without publishing, so the
        // previous lists stay in place.
        publish(fetchJson(url, null) { param("id", matchId) } as? JsonObject ?: return@launch)
    }

    fun publish(detail: JsonObject) {
        // A missing or non-array key yields an empty list, so the matching observable is still
        // updated, now with no rows. Entries that are not objects are dropped.
        fun rows(key: String) = (detail[key] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
        keyEvents.update(rows("events").map {
            KeyEventData(
                LeagueDataViewModel.getIntField(it, "occur_time"), LeagueDataViewModel.getIntField(it, "over_time"),
                LeagueDataViewModel.getIntField(it, "team"), LeagueDataViewModel.getStringField(it, "content"),
                LeagueDataViewModel.getStringField(it, "content2"), LeagueDataViewModel.getStringField(it, "icon_type"),
            )
        })
        lineups.update(rows("lineups").map {
            LineupPlayerItem(LeagueDataViewModel.getStringField(it, "name"), LeagueDataViewModel.getIntField(it, "shirt_number"),
                LeagueDataViewModel.getStringField(it, "position"), LeagueDataViewModel.getIntField(it, "team"))
        })
        stats.update(rows("stats").map {
            ExtraStatItem(LeagueDataViewModel.getStringField(it, "name"), LeagueDataViewModel.getIntField(it, "home"), LeagueDataViewModel.getIntField(it, "away"))
        })
    }
}
