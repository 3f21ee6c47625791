package unnamed

import com.drake.net.request.UrlRequest

/** Query of a competition's standings: competition_id, and season_id when one is chosen. */
class StandingsRequestParams(private val competitionId: Int, private val seasonId: Int, private val kind: Int) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("competition_id", competitionId)
        if (seasonId > 0) request.param("season_id", seasonId)
    }
}

/** Query of a competition's seasons. */
class SeasonsBlock(private val competitionId: Int, private val kind: Int) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("competition_id", competitionId)
    }
}

/** Query of one page of a competition's matches in a season; [kind] is the match state filter (0 = all). */
class MatchesQuery(
    private val competitionId: Int,
    private val page: Int,
    private val limit: Int,
    private val seasonId: Int,
    private val kind: Int,
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("competition_id", competitionId)
        request.param("page", page)
        request.param("limit", limit)
        if (seasonId > 0) request.param("season_id", seasonId)
        request.param("status", kind)
    }
}
