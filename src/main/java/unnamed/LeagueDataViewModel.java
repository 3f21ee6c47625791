/*
 * Holds observable states for league screens and fills them with football and basketball league
 * data, serving repeat loads from process-wide static caches. Each load method builds a key from
 * sport, league id and season (plus page number and page size for match lists). On a cache hit it
 * publishes the cached JsonElement immediately. On a miss it launches a request block that
 * receives the key and this view model, paired with a FailureCallback built with a numeric code.
 * Static helpers read squad-player JSON leniently, turning missing or malformed fields into 0 or
 * an empty string, and build a fixed list of hot football leagues.
 */
package unnamed;

import com.dorvetor.qyty.data.DataCacheKey;
import com.dorvetor.qyty.data.HotLeagueItem;
import com.dorvetor.qyty.data.LeagueMatchesCacheKey;
import com.dorvetor.qyty.data.SquadPlayer;
import com.dorvetor.tybase.vm.BaseViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class LeagueDataViewModel extends BaseViewModel {
    public final ObservableValue basketballDataState;
    public final ObservableValue footballDataState;
    public final ObservableValue footballFixturesState;
    public final ObservableValue footballTeamState;
    public final ObservableValue footballTopState;
    public final ObservableValue basketballStandingsState;
    public final ObservableValue basketballMatchesState;
    public final ObservableValue footballScorersState;
    public final ObservableValue footballMatchesState;
    public final ObservableValue footballStandingsState;
    public final ObservableValue loadingState = new ObservableValue();
    public final ObservableValue leagueListState;

    /**
     * The caches are static, so entries outlive any single view model and are shared by every
     * instance; nothing in this class removes an entry.
     */
    public static final LinkedHashMap basketballDataCache;
    public static final LinkedHashMap footballDataCache;
    public static final LinkedHashMap basketballMatchesCache;
    public static final LinkedHashMap footballStandingsCache;
    public static final LinkedHashMap footballMatchesCache;
    public static final LinkedHashMap footballFixturesCache;
    public static final LinkedHashMap footballTeamCache;
    public static final LinkedHashMap footballScorersCache;
    public static final LinkedHashMap teamInfoCache;
    public static List hotLeagues;

    public LeagueDataViewModel() {
        this.leagueListState = new ObservableValue();
        this.basketballDataState = new ObservableValue();
        this.basketballStandingsState = new ObservableValue();
        this.basketballMatchesState = new ObservableValue();
        this.footballDataState = new ObservableValue();
        this.footballTeamState = new ObservableValue();
        this.footballMatchesState = new ObservableValue();
        this.footballStandingsState = new ObservableValue();
        this.footballFixturesState = new ObservableValue();
        this.footballScorersState = new ObservableValue();
        this.footballTopState = new ObservableValue();
    }

    static {
        ListFactory.listOf(new Integer[]{1, 110, 308});
        teamInfoCache = new LinkedHashMap();
        basketballDataCache = new LinkedHashMap();
        footballDataCache = new LinkedHashMap();
        basketballMatchesCache = new LinkedHashMap();
        footballMatchesCache = new LinkedHashMap();
        footballTeamCache = new LinkedHashMap();
        footballStandingsCache = new LinkedHashMap();
        footballScorersCache = new LinkedHashMap();
        footballFixturesCache = new LinkedHashMap();
    }

    public final void loadFootballData(final int leagueId, final int season) {
        final LeagueDataViewModel vm = this;
        DataCacheKey key = new DataCacheKey("football", leagueId, season);
        // A hit in footballDataCache goes straight to footballDataState with no request. A miss
        // starts FootballDataRequest with code 13.
        JsonElement cached = (JsonElement) footballDataCache.get(key);
        if (cached != null) {
            vm.footballDataState.setValue(cached);
            return;
        }
        vm.launch(false, new FailureCallback(vm, 13), new FootballDataRequest(leagueId, season, null, vm, key));
    }

    public final void loadFootballTeamData(final int leagueId, final int season) {
        final LeagueDataViewModel vm = this;
        DataCacheKey key = new DataCacheKey("football", leagueId, season);
        // The football key is looked up in basketballDataCache, and a hit is published to
        // basketballMatchesState. A miss starts FootballTeamRequest with code 12.
        JsonElement cached = (JsonElement) basketballDataCache.get(key);
        if (cached != null) {
            vm.basketballMatchesState.setValue(cached);
            return;
        }
        vm.launch(false, new FailureCallback(vm, 12), new FootballTeamRequest(leagueId, season, null, vm, key));
    }

    public final void loadFootballMatches(final int leagueId, final int pageSize, final int season) {
        final LeagueDataViewModel vm = this;
        // This always requests page 1. Because pageSize is part of the key, the same league and
        // season cached under a different page size counts as a miss.
        byte pageNo = 1;
        LeagueMatchesCacheKey key = new LeagueMatchesCacheKey("football", leagueId, season, pageNo, pageSize);
        // The map is read through the instance but is still the static map. A hit is published to
        // footballFixturesState.
        JsonElement cached = (JsonElement) vm.basketballMatchesCache.get(key);
        if (cached != null) {
            vm.footballFixturesState.setValue(cached);
            return;
        }
        vm.launch(false, new FailureCallback(vm, 4), new FootballMatchesRequest(key, vm, leagueId, pageNo, pageSize, season, null));
    }

    public final void loadBasketballData(final int leagueId, final int season) {
        final LeagueDataViewModel vm = this;
        DataCacheKey key = new DataCacheKey("basketball", leagueId, season);
        // A hit is published to basketballMatchesState. A miss starts DataRequestBlock with code
        // 11.
        JsonElement cached = (JsonElement) vm.basketballDataCache.get(key);
        if (cached != null) {
            vm.basketballMatchesState.setValue(cached);
            return;
        }
        vm.launch(false, new FailureCallback(vm, 11), new DataRequestBlock(leagueId, season, null, vm, key));
    }

    public final void loadFootballStandings(final int leagueId, final int season) {
        final LeagueDataViewModel vm = this;
        DataCacheKey key = new DataCacheKey("football", leagueId, season);
        // The football key is looked up in teamInfoCache, and a hit goes to
        // basketballStandingsState. A miss starts FootballStandingsRequest with code 9.
        JsonElement cached = (JsonElement) teamInfoCache.get(key);
        if (cached != null) {
            vm.basketballStandingsState.setValue(cached);
            return;
        }
        vm.launch(false, new FailureCallback(vm, 9), new FootballStandingsRequest(leagueId, season, null, vm, key));
    }

    public final void loadBasketballMatches(final int leagueId, final int season) {
        final LeagueDataViewModel vm = this;
        byte pageNo = 1;
        // The key uses page 1 with page size 1000 and sport "basketball". It is looked up in the
        // same map as football match lists, and a hit also goes to footballFixturesState.
        LeagueMatchesCacheKey key = new LeagueMatchesCacheKey("basketball", leagueId, season, pageNo, 1000);
        JsonElement cached = (JsonElement) vm.basketballMatchesCache.get(key);
        if (cached != null) {
            vm.footballFixturesState.setValue(cached);
            return;
        }

        // Uses failure code 4, the same code as loadFootballMatches.
        vm.launch(false, new FailureCallback(vm, 4), new LeagueMatchesRequest(key, vm, leagueId, pageNo, 1000, season, null));
    }

    /**
     * 判断 json 中的 "results" 对象是否存在且非空。
     */
    public static final boolean hasResults(LeagueDataViewModel vm, JsonElement json) {
        if (json == null) return false;
        // JsonObject is a Map from keys to elements, so get returns null when "results" is absent.
        JsonElement results = (JsonElement) ((Map) JsonElementKt.getJsonObject(json)).get("results");
        if (results == null) return false;
        Map resultsMap = JsonElementKt.getJsonObject(results);
        if (resultsMap == null) return false;
        // Returns true only when results holds at least one entry. Null input, a missing key and
        // an empty object all give false.
        return !resultsMap.isEmpty();
    }

    /**
     * Non-array input returns the shared empty list. Items that are not objects are
     * skipped, and array order is kept.
     */
    public static final List parseSquadPlayers(LeagueDataViewModel vm, JsonElement element) {
        Iterable array = element instanceof JsonArray ? (JsonArray) element : null;
        if (array == null) return kotlin.collections.CollectionsKt.emptyList();

        List players = new ArrayList();
        Iterator iterator = array.iterator();
        while (iterator.hasNext()) {
            JsonElement item = (JsonElement) iterator.next();
            JsonObject json = item instanceof JsonObject ? (JsonObject) item : null;
            // Each field goes through the lenient getters, so an object with missing or mistyped
            // fields still yields a SquadPlayer holding 0 or "" rather than being skipped.
            SquadPlayer player = json == null ? null : new SquadPlayer(
                    getLongField(json, "id"),
                    getIntField(json, "team_id"),
                    getIntField(json, "player_id"),
                    getStringField(json, "name"),
                    getStringField(json, "logo"),
                    getStringField(json, "nationality"),
                    getStringField(json, "nationality_logo"),
                    getStringField(json, "birthday"),
                    getIntField(json, "height"),
                    getIntField(json, "weight"),
                    getIntField(json, "position"),
                    getIntField(json, "shirt_number"),
                    getIntField(json, "preferred_foot"),
                    getStringField(json, "market_value"),
                    getStringField(json, "market_value_currency"),
                    getStringField(json, "contract_until"),
                    getLongField(json, "updated_at"));

            if (player != null) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Tries a number first, then parses the primitive's text in base 10, so 42 and "42" both give
     * 42. A missing key, JSON null, "4.5", "abc" or 3000000000 all give 0.
     */
    public static int getIntField(JsonObject json, String key) {
        JsonElement element = (JsonElement) ((Map) json).get(key);
        if (element == null) return 0;
        JsonPrimitive primitive = JsonElementKt.getJsonPrimitive(element);
        if (primitive == null) return 0;

        Integer intOrNull = JsonElementKt.getIntOrNull(primitive);
        if (intOrNull != null) return intOrNull;

        String content = JsonElementKt.getContentOrNull(primitive);
        Integer parsed = content == null ? null : kotlin.text.StringsKt.toIntOrNull(content, 10);
        return parsed == null ? 0 : parsed.intValue();
    }

    /**
     * Uses the same fallback chain as getIntField but with Long, so ids and updated_at values
     * beyond int range such as 3000000000 are kept.
     */
    public static long getLongField(JsonObject json, String key) {
        JsonElement element = (JsonElement) ((Map) json).get(key);
        if (element == null) return 0L;
        JsonPrimitive primitive = JsonElementKt.getJsonPrimitive(element);
        if (primitive == null) return 0L;

        Long longOrNull = JsonElementKt.getLongOrNull(primitive);
        if (longOrNull != null) return longOrNull;

        String content = JsonElementKt.getContentOrNull(primitive);
        Long parsed = content == null ? null : kotlin.text.StringsKt.toLongOrNull(content);
        return parsed == null ? 0L : parsed.longValue();
    }

    /**
     * JSON null has no content, so it becomes "", just like a missing key. A number such as 7
     * comes back as "7", after passing through StringUtils.trim.
     */
    public static String getStringField(JsonObject json, String key) {
        JsonElement element = (JsonElement) ((Map) json).get(key);
        String content = null;
        if (element != null) {
            JsonPrimitive primitive = JsonElementKt.getJsonPrimitive(element);
            if (primitive != null) {
                String raw = JsonElementKt.getContentOrNull(primitive);
                if (raw != null) {
                    content = StringUtils.trim(raw).toString();
                }
            }
        }
        return content == null ? "" : content;
    }

    public static List hotLeagueList() {
        // Builds a new list on every call: six football entries with numbers 82, 120, 129, 108,
        // 142 and 542, in that order.
        return ListFactory.listOf(new HotLeagueItem[]{new HotLeagueItem("\u82f1\u8d85", 82, "football"), new HotLeagueItem("\u897f\u7532", 120, "football"), new HotLeagueItem("\u5fb7\u7532", 129, "football"), new HotLeagueItem("\u610f\u7532", 108, "football"), new HotLeagueItem("\u6cd5\u7532", 142, "football"), new HotLeagueItem("\u4e2d\u8d85", 542, "football")});
    }
}
