/*
 * Builds a basketball match's live detail from JSON. load runs a LiveDetailLoadCoroutine for the
 * match id inside the view model's launch. parseLiveDetail reads the object's id, per-quarter
 * score arrays and player rows into a BasketballDetailParsed. enrichDetail then adds the score
 * totals.
 */
package unnamed

import com.dorvetor.qyty.data.BasketballDetailParsed
import com.dorvetor.qyty.data.BasketballLineupPlayer
import com.dorvetor.tybase.vm.BaseViewModel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/** A basketball match's live detail (GET /sport/v5/basketball/match/live?id=…). */
class DetailRepository : BaseViewModel() {
    val liveDetail = ObservableValue<BasketballDetailParsed>()

    /**
     * Inside the with block the LiveDetailLoadCoroutine is the receiver, so the argument-less
     * load() is its load, not this method.
     */
    fun load(matchId: String) = launch(false, {}) { with(LiveDetailLoadCoroutine(matchId, this@DetailRepository)) { load() } }

    /** The detail in [json], or null when it holds no match. */
    fun parseLiveDetail(json: JsonElement?): BasketballDetailParsed? {
        val detail = json as? JsonObject ?: return null
        val id = LeagueDataViewModel.getStringField(detail, "id")
        // An object whose id comes back empty counts as no match, so the caller gets null rather
        // than a detail with a blank id.
        if (id.isEmpty()) return null
        // A missing or non-array key gives an empty list, and an entry that is not an integer
        // becomes 0, so ["12", null, "x"] gives [12, 0, 0].
        fun scores(key: String) = (detail[key] as? JsonArray)?.map { (it as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 0 }.orEmpty()
        // Non-object entries in players are dropped. A player counts as a starter when its starter
        // field is boolean true or the integer 1.
        val players = (detail["players"] as? JsonArray)?.filterIsInstance<JsonObject>()?.map {
            BasketballLineupPlayer(
                LeagueDataViewModel.getStringField(it, "name"),
                LeagueDataViewModel.getIntField(it, "team"),
                (it["starter"]?.jsonPrimitive?.booleanOrNull ?: false) || LeagueDataViewModel.getIntField(it, "starter") == 1,
                LeagueDataViewModel.getIntField(it, "points"),
                LeagueDataViewModel.getIntField(it, "offensive_rebounds"),
            )
        }.orEmpty()
        // Totals are not passed here; enrichDetail fills them by summing each list, so home [20,
        // 25, 18, 30] gives 93 and an empty list gives 0.
        return BasketballDetailParsed(id, scores("home_scores"), scores("away_scores"), players)
    }

    /** Adds the totals of the quarter scores. */
    fun enrichDetail(detail: BasketballDetailParsed): BasketballDetailParsed? =
        detail.copy(homeTotal = detail.homeScores.sum(), awayTotal = detail.awayScores.sum())
}
