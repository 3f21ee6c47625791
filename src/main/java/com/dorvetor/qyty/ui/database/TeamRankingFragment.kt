/*
 * Shows ranking categories as a horizontal tab strip above one ranking list. When the view is
 * created, the competition request starts in the view lifecycle scope, and its JSON (null on
 * failure) goes to TeamRankingCallback. Picking another tab changes the selected flags on the
 * shared categories list, redraws the tabs and calls loadRankings. loadRankings fetches the chosen
 * category's rows, numbers them and hands them to submitRankings. selectCategory leaves exactly
 * the tapped tab selected, and loadRankings reads the first selected tab, so a list with none
 * selected would make it throw.
 */
package com.dorvetor.qyty.ui.database

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.CategoryTab
import com.dorvetor.qyty.data.PlayerRankItem
import com.dorvetor.qyty.data.SeasonItem
import com.dorvetor.qyty.data.TeamRankItem
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.visibleOrGone
import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import unnamed.BindingDispatcher
import unnamed.DispatchAction
import unnamed.LeagueDataViewModel
import unnamed.MiscHelpers
import unnamed.TeamRankingCallback
import unnamed.fetchJson

/**
 * A league season's team and player rankings by category: the competition is looked up first
 * (none: an empty list), then the ranking of the selected category.
 */
class TeamRankingFragment : Fragment(R.layout.fragment_team_ranking) {
    /**
     * Holds the competition lookup launched in onViewCreated; since it runs in the view lifecycle
     * scope, it ends with the view.
     */
    var competitionJob: Job? = null
    /**
     * Fixed tab objects whose selected flags selectCategory changes in place, so the adapter keeps
     * binding the same instances. A "player_" key switches loadRankings to the player endpoint and
     * is sent without the prefix, e.g. "player_goals" goes out as type=goals.
     */
    val categories = listOf(CategoryTab("goals", "Goals", true), CategoryTab("shots", "Shots"), CategoryTab("possession", "Possession"), CategoryTab("player_goals", "Top scorers"))
    val categoryAdapter = BindingAdapter().apply {
        addType<CategoryTab>(R.layout.item_ranking_category)
        onBind {
            TeamRankingCallback(this@TeamRankingFragment, 1).invoke(this)
            val tab = getModel<CategoryTab>()
            // A tap goes through selectCategory, which ignores the tab already selected.
            itemView.click { selectCategory(tab) }
        }
    }
    val rankingAdapter = BindingAdapter().apply {
        addType<TeamRankItem>(R.layout.item_team_rank)
        addType<PlayerRankItem>(R.layout.item_player_rank)
        // Team and player rows share one adapter; the dispatcher is built with 1 for a
        // PlayerRankItem and 19 for any other row.
        onBind { BindingDispatcher(if (getModel<Any?>() is PlayerRankItem) 1 else 19).invoke(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvCategory).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvList).adapter = rankingAdapter
        categoryAdapter.models = categories
        // Launched in the view's lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        competitionJob = viewLifecycleOwner.lifecycleScope.launch {
            // runCatching turns any failure of the request into a null result instead of letting
            // it end the coroutine.
            val json = runCatching { fetchJson(url("/data/football/competition"), null) { param("competition_id", leagueId) } }.getOrNull()
            TeamRankingCallback(this@TeamRankingFragment, 0).invoke(json)
        }
    }

    /**
     * Read from the arguments on each use; requireArguments throws if the fragment has none.
     */
    private val leagueId get() = requireArguments().getInt("league_id")

    /**
     * Recomputed on every call, so a change of the current host applies to the next request.
     */
    private fun url(path: String) = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", path)

    fun selectCategory(tab: CategoryTab) {
        // Re-tapping the selected tab neither redraws nor reloads.
        if (tab.selected) return
        // Identity comparison selects exactly the tapped object, even if two tabs compared equal
        // by value.
        categories.forEach { it.selected = it === tab }
        categoryAdapter.notifyDataSetChanged()
        loadRankings()
    }

    /**
     * Loads the selected category's ranking: a team category's (GET /api/data/football/team_ranking)
     * or a "player_" category's (GET /api/data/football/player_ranking).
     */
    fun loadRankings() {
        val key = categories.first { it.selected }.key
        val player = key.startsWith("player_")
        viewLifecycleOwner.lifecycleScope.launch {
            val json = runCatching {
                fetchJson(url(if (player) "/data/football/player_ranking" else "/data/football/team_ranking"), null) {
                    // The season comes from the "season" argument; getInt gives 0 when it is
                    // missing.
                    DispatchAction(SeasonItem(requireArguments().getInt("season")), leagueId, 2).invoke(this)
                    param("type", key.removePrefix("player_"))
                }
            }.getOrNull()
            // A failed request or a non-array response gives an empty list, which submitRankings
            // shows as the empty state. Non-object entries are dropped before numbering, so the
            // rank is the position among object rows plus one, e.g. the third object row gets rank
            // 3.
            submitRankings((json as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty().mapIndexed { i, row ->
                fun text(field: String) = LeagueDataViewModel.getStringField(row, field)
                // Player rows keep the value as text, while team rows read it as an Int and add
                // avg_value as text.
                if (player) PlayerRankItem(i + 1, text("player_name"), text("player_logo"), text("team_logo"), text("value"))
                else TeamRankItem(i + 1, text("team_name"), text("team_logo"), LeagueDataViewModel.getIntField(row, "value"), text("avg_value"))
            })
        }
    }

    /**
     * Replaces all rows at once; view?. lets a call made while the fragment has no view still
     * update the adapter without touching the empty label.
     */
    fun submitRankings(list: List<Any>) {
        rankingAdapter.models = list
        view?.findViewById<View>(R.id.tvEmpty)?.visibleOrGone(list.isEmpty())
    }
}
