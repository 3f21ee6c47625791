/*
 * Lists a league season's matches. It reuses the standings layout with the type buttons hidden and
 * loads basketball or football matches according to the sport argument. Each JSON object on
 * footballFixturesState becomes a MatchItem for the adapter, whose layout per position comes from
 * FootballMatchLayout and whose binding goes to DispatchLambda(24, this).
 */
package com.dorvetor.qyty.ui.database

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.MatchItem
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import unnamed.DispatchLambda
import unnamed.FootballMatchLayout
import unnamed.LeagueDataViewModel

/** A league season's schedule (page 1 of its matches), as match rows. */
class TeamMatchesFragment : Fragment(R.layout.fragment_standings) {
    val vm: LeagueDataViewModel by lazy { ViewModelProvider(requireActivity())[LeagueDataViewModel::class.java] }
    val adapter = BindingAdapter().apply {
        val layout = FootballMatchLayout()
        addType<MatchItem> { position -> layout.invoke(this, position) as Int }
        onBind { DispatchLambda(24, this@TeamMatchesFragment).invoke(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.layoutStandingTypes).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // A reply that is not an array clears the list, and elements that are not objects are
        // skipped.
        vm.footballFixturesState.observe(viewLifecycleOwner) { json ->
            adapter.models = (json as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty().map(::toMatchItem)
        }
        val args = requireArguments()
        // Only the football call passes PAGE_SIZE; the basketball call takes the league and season
        // alone.
        if (args.getString("sport") == "basketball") vm.loadBasketballMatches(args.getInt("league_id"), args.getInt("season"))
        else vm.loadFootballMatches(args.getInt("league_id"), PAGE_SIZE, args.getInt("season"))
    }

    private fun toMatchItem(json: JsonObject): MatchItem {
        fun text(key: String) = LeagueDataViewModel.getStringField(json, key)
        // A match with an empty score text shows "-" in its place.
        return MatchItem(text("competition_name"), text("match_time"), text("status"), text("home_team_name"), text("away_team_name"),
            text("score").ifEmpty { "-" }, "", matchId = text("id"), sport = text("sport"))
    }

    companion object {
        /**
         * The count passed to loadFootballMatches ahead of the season id.
         */
        const val PAGE_SIZE = 100
    }
}
