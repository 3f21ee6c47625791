/*
 * Loads the hot match list for the repository's date-offset window and optional competition label,
 * and serves a shared cache first unless the refresh is forced or silent. After the fetch, it may
 * replace the league tabs, handles an empty list, filters and resolves the matches, and normalizes
 * them on the Default dispatcher. It then stores the raw list in the cache under cacheKey and
 * publishes the normalized list. State is shared through the repository: lastMatches (and lastKey), loaded, the
 * matches, tabs and paging flags, and a static cache. All of it is read and written along this one
 * path.
 */
package unnamed

import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LeagueTab
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.WorldCupVisibilityStore
import com.dorvetor.qyty.data.normalizeLeagueTabs
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class HotMatchListLoadCoroutine(
    private val forceNetwork: Boolean,
    private val silent: Boolean,
    private val cacheKey: String,
    private val repository: HotMatchRepository,
    private val keepLastOnEmpty: Boolean,
    private val updateTabs: Boolean
) {
    suspend fun load() {
        // This precheck runs before the cache is read, so it applies even when a cached list ends
        // up being served.
        NetworkPrecheck.check(forceNetwork)
        // Serve the cached list unless a silent or forced refresh was requested
        if (!silent && !forceNetwork) {
            val cached = HotMatchRepository.cache[cacheKey] as List<MatchItem>?
            if (cached != null) {
                // The cache holds raw lists, so visibility filtering and de-duplication are
                // applied again on every cache hit.
                val filtered = HotMatchRepository.dedupeMatches(
                    cached.filter { item -> !WorldCupVisibilityStore.shouldHide(item) }
                )
                repository.loaded = true
                repository.lastMatches = filtered
                repository.lastKey = cacheKey
                repository.matches.value = filtered
                // Previous paging is allowed while offsetFrom is above maxOffset. Next paging is
                // allowed while offsetTo is below 60, so an offsetTo of 60 disables it.
                repository.canGoPrevious.value =
                    repository.offsetFrom > repository.maxOffset()
                repository.canGoNext.value = repository.offsetTo < 60
                return
            }
        }
        val dateFrom = HotMatchRepository.formatDate(repository, repository.offsetFrom)
        val dateTo = HotMatchRepository.formatDate(repository, repository.offsetTo)
        val url = buildString {
            append(HostManager.currentHost)
            append("/sport/v5")
            append("/hot/match/list")
            append("?date_from=$dateFrom&date_to=$dateTo")
            // The label is added only when it is not blank, and it is form-encoded: a space
            // becomes "+".
            if (!repository.competitionLabel.isBlank()) {
                append("&competition_label=" + URLEncoder.encode(repository.competitionLabel, "UTF-8"))
            }
        }
        val response = coroutineScope(FetchHotMatchesBlock(null, url))
        // A failed fetch leaves loaded, the paging flags and the cache unchanged. A silent refresh
        // also leaves the displayed list unchanged.
        if (response == null) {
            if (silent) return
            if (keepLastOnEmpty && repository.lastMatches.isNotEmpty()) {
                repository.matches.value = repository.lastMatches
            } else {
                repository.matches.value = emptyList()
            }
            return
        }
        repository.loaded = true
        if (updateTabs) {
            val tabs = normalizeLeagueTabs(
                response.competitions.map { LeagueTab(it.label, it.sort) }
            )
            val sortedTabs = HotMatchRepository.sortTabs(tabs)
            // An empty sorted result keeps the existing tabs instead of clearing them.
            if (sortedTabs.isNotEmpty()) {
                repository.tabs.value = sortedTabs
            }
        }
        if (response.list.isEmpty()) {
            // A silent refresh that already has matches shows nothing new. Every empty result
            // returns before caching, so the previous cache entry survives.
            if (!silent || repository.lastMatches.isEmpty()) {
                if (keepLastOnEmpty && repository.lastMatches.isNotEmpty()) {
                    repository.matches.value = repository.lastMatches
                } else {
                    repository.matches.value = emptyList()
                }
                repository.canGoPrevious.value =
                    repository.offsetFrom > repository.maxOffset()
                repository.canGoNext.value = repository.offsetTo < 60
            }
            return
        }
        val mapped = withContext(
            Dispatchers.Default,
            FilterMatchesBlock(
                response,
                repository.filterKey,
                repository,
                repository.competitionLabel,
                null
            )
        )
        val resolved =
            HotMatchRepository.resolveMatches(repository, mapped)
        // Normalization returns a pair. The raw list goes to the cache, and the normalized list is
        // displayed and kept as lastMatches.
        val (rawMatches, matches) = withContext(
            Dispatchers.Default,
            NormalizeTabsBlock(resolved, repository, null)
        )
        repository.lastMatches = matches
        repository.lastKey = cacheKey
        HotMatchRepository.cache[cacheKey] = rawMatches
        repository.matches.value = matches
        repository.canGoPrevious.value =
            repository.offsetFrom > repository.maxOffset()
        repository.canGoNext.value = repository.offsetTo < 60
    }
}
