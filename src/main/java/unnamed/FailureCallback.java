/*
 * Maps a numeric caseId to one fallback write on a state holder of a LeagueDataViewModel, for use
 * wherever a Kotlin one-argument function is expected. Construction fixes both the view model and
 * the case, so each instance always performs the same single update. The values written are empty
 * lists, nulls, a snapshot of a cache, or a new overview object, depending on the case.
 */
package unnamed;

import com.dorvetor.qyty.data.BasketballTeamOverviewData;

import java.util.List;

/**
 * Pushes a fallback value into one LeagueDataViewModel state chosen by caseId. The argument is
 * ignored and kotlin.Unit.INSTANCE is always returned.
 */
public final class FailureCallback implements kotlin.jvm.functions.Function1 {
    /**
     * Values 0 through 16 each have their own branch. Any other value, negative or above 16, takes
     * the default branch and clears footballFixturesState, the same write as case 4.
     */
    public final int caseId;
    public final LeagueDataViewModel repository;

    public FailureCallback(LeagueDataViewModel repository, int caseId) {
        this.caseId = caseId;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.caseId) {
            case 0:
                // Case 0 prefers the cached hotLeagues list and builds hotLeagueList() only when
                // that cache is null. The built list is not stored back into hotLeagues here.
                List leagues = LeagueDataViewModel.hotLeagues;
                this.repository.loadingState.update(leagues == null ? LeagueDataViewModel.hotLeagueList() : leagues);
                break;
            // Several cases make the same write: 1 and 6 empty footballScorersState, 2 and 8 null
            // footballTeamState, 3 and 14 null footballMatchesState, 5 and 16 empty
            // footballStandingsState, 9 and 15 null basketballStandingsState, and 11 and 12 null
            // basketballMatchesState.
            case 1:
                this.repository.footballScorersState.update(kotlin.collections.CollectionsKt.emptyList());
                break;
            case 2:
                this.repository.footballTeamState.update(null);
                break;
            case 3:
                this.repository.footballMatchesState.update(null);
                break;
            case 4:
                this.repository.footballFixturesState.update(null);
                break;
            case 5:
                this.repository.footballStandingsState.update(kotlin.collections.CollectionsKt.emptyList());
                break;
            case 6:
                this.repository.footballScorersState.update(kotlin.collections.CollectionsKt.emptyList());
                break;
            case 7:
                // Case 7 turns footballMatchesCache into a list of key-value pairs with
                // MapsKt.toList. leagueListState therefore receives the cache's entries as they
                // stand at call time, not an empty value.
                this.repository.leagueListState.update(kotlin.collections.MapsKt.toList(LeagueDataViewModel.footballMatchesCache));
                break;
            case 8:
                this.repository.footballTeamState.update(null);
                break;
            case 9:
                this.repository.basketballStandingsState.update(null);
                break;
            case 10:
                // Case 10 writes a freshly constructed BasketballTeamOverviewData into
                // footballTopState rather than clearing it.
                this.repository.footballTopState.update(new BasketballTeamOverviewData());
                break;
            case 11:
                this.repository.basketballMatchesState.update(null);
                break;
            case 12:
                this.repository.basketballMatchesState.update(null);
                break;
            case 13:
                this.repository.footballDataState.update(null);
                break;
            case 14:
                this.repository.footballMatchesState.update(null);
                break;
            case 15:
                this.repository.basketballStandingsState.update(null);
                break;
            case 16:
                this.repository.footballStandingsState.update(kotlin.collections.CollectionsKt.emptyList());
                break;
            default:
                this.repository.footballFixturesState.update(null);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
