package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.HotMatchEntry
import com.dorvetor.qyty.data.HotMatchResponse
import com.dorvetor.qyty.data.LeagueTab
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.WorldCupVisibilityStore
import com.dorvetor.tybase.vm.BaseViewModel
import com.drake.net.Get
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The hot list: matches of a window of days [offsetFrom]..[offsetTo] (days from today), optionally
 * of one league tab ([competitionLabel]), and the league tabs. Loads go through
 * HotMatchListLoadCoroutine; answers are cached by window and label for the process.
 */
class HotMatchRepository : BaseViewModel() {
    var loaded = false
    var lastMatches: List<MatchItem> = emptyList()
    /** The window and label of lastMatches: loading them again keeps them on an empty or failed answer. */
    var lastKey = ""
    val matches = MutableLiveData<List<MatchItem>>()
    val tabs = MutableLiveData<List<LeagueTab>>()
    val canGoPrevious = MutableLiveData(false)
    val canGoNext = MutableLiveData(false)
    var offsetFrom = 0
    var offsetTo = WINDOW_DAYS - 1
    var competitionLabel = ""
    /** The sport the list keeps ("" for all). */
    var filterKey = ""

    /** The earliest day offsetFrom may reach. */
    fun maxOffset(): Int = -MAX_DAYS_BACK

    /** The date [offset] days from today, as the hot list's date_from/date_to take it. */
    fun dateForOffset(offset: Int): String = formatDate(this, offset)

    /** The hot list of [dateFrom]..[dateTo] (all leagues); null when it can't be had. */
    suspend fun fetchHotMatches(dateFrom: String, dateTo: String): HotMatchResponse? =
        coroutineScope(FetchHotMatchesBlock(null, listUrl(dateFrom, dateTo)))

    /** Loads the window's matches; see HotMatchListLoadCoroutine. */
    fun load() = launch(false, { DispatchFunction(20)(it) }) {
        val key = "$offsetFrom:$offsetTo:$competitionLabel:$filterKey"
        HotMatchListLoadCoroutine(false, false, key, this@HotMatchRepository, key == lastKey, false).load()
    }

    /** Loads the league tabs once the app is ready. */
    fun refreshLeagueTabs() = launch(false, { SwitchFunction(23).invoke(it) }) { loadHotLeagueTabs() }

    /** Shows league tab [label] ("" for all) from the first window. */
    fun selectTab(label: String) {
        competitionLabel = label
        load()
    }

    /** Moves the window [days] days (negative: back), within maxOffset()..the last day. */
    fun moveWindow(days: Int) {
        val from = (offsetFrom + days).coerceIn(maxOffset(), MAX_DAYS_AHEAD - WINDOW_DAYS + 1)
        offsetTo += from - offsetFrom
        offsetFrom = from
        load()
    }

    companion object {
        const val WINDOW_DAYS = 3
        const val MAX_DAYS_BACK = 30
        const val MAX_DAYS_AHEAD = 60

        /** Raw answers by window and label, for the process. */
        val cache = ConcurrentHashMap<String, Any>()

        fun listUrl(dateFrom: String, dateTo: String) =
            HostManager.currentHost + "/sport/v5/hot/match/list?date_from=$dateFrom&date_to=$dateTo"

        /** Each match id once (its first match); matches without an id are dropped. */
        fun dedupeMatches(matches: List<MatchItem>): List<MatchItem> =
            matches.filter { DispatchFunction(21)(it) as Boolean }.distinctBy { DispatchFunction(22)(it) }

        fun formatDate(repository: HotMatchRepository, offset: Int): String {
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
            return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.time)
        }

        /** The tabs by their sort value (ties keep their order). */
        fun sortTabs(tabs: List<LeagueTab>): List<LeagueTab> = tabs.sortedBy { it.sort }

        /** Registers the matches in MatchRegistry (the latest copy of each) and returns them. */
        fun resolveMatches(repository: HotMatchRepository, matches: List<MatchItem>): List<MatchItem> {
            matches.filter { SwitchFunction(24).invoke(it) as Boolean }.associateByTo(MatchRegistry.cache) { SwitchFunction(25).invoke(it) as MatchKey }
            return matches
        }

        fun toMatchItem(entry: HotMatchEntry): MatchItem = MatchItem(
            entry.competitionName,
            if (entry.matchTime > 0) SimpleDateFormat("HH:mm", Locale.US).format(Date(entry.matchTime * 1000)) else "",
            entry.status,
            entry.homeTeamName,
            entry.awayTeamName,
            if (entry.homeScore != null && entry.awayScore != null) "${entry.homeScore}-${entry.awayScore}" else "-",
            "",
            matchId = entry.matchId,
            competitionId = entry.competitionId,
            matchTime = entry.matchTime,
            homeTeamLogo = entry.homeTeamLogo,
            awayTeamLogo = entry.awayTeamLogo,
            anchorCount = entry.anchorCount,
            sport = entry.sport,
            anchorLiveId = entry.anchorLiveId,
            showVideo = entry.showVideo,
        )
    }
}

/** GETs [url] as a HotMatchResponse; null when the request or its answer fails. */
class FetchHotMatchesBlock(private val continuation: Continuation<*>?, private val url: String) :
    suspend (CoroutineScope) -> HotMatchResponse? {
    override suspend fun invoke(scope: CoroutineScope): HotMatchResponse? = try {
        scope.Get<HotMatchResponse>(url).await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}

/** The answer's matches as MatchItems: of the sport [filterKey] and league [label] when set, less the hidden ones. */
class FilterMatchesBlock(
    private val response: HotMatchResponse,
    private val filterKey: String,
    private val repository: HotMatchRepository,
    private val label: String,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> List<MatchItem> {
    override suspend fun invoke(scope: CoroutineScope): List<MatchItem> = response.list
        .filter { filterKey.isBlank() || it.sport.equals(filterKey, true) }
        .filter { label.isBlank() || it.competitionName == label }
        .map(HotMatchRepository::toMatchItem)
        .filter { !WorldCupVisibilityStore.shouldHide(it) }
}

/** (the matches as loaded, the matches to show: each once). */
class NormalizeTabsBlock(
    private val matches: List<MatchItem>,
    private val repository: HotMatchRepository,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Pair<List<MatchItem>, List<MatchItem>> {
    override suspend fun invoke(scope: CoroutineScope) =
        matches to HotMatchRepository.dedupeMatches(matches)
}
