package com.dorvetor.qyty.ui.database

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.CategoryTab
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
import unnamed.LeagueDataViewModel
import unnamed.MiscHelpers
import unnamed.TeamRankingCallback
import unnamed.fetchJson

/**
 * A league season's team ranking by category: the competition is looked up first (none: an empty
 * list), then the ranking of the selected category.
 */
class TeamRankingFragment : Fragment(R.layout.fragment_team_ranking) {
    var competitionJob: Job? = null
    val categories = listOf(CategoryTab("goals", "Goals", true), CategoryTab("shots", "Shots"), CategoryTab("possession", "Possession"))
    val categoryAdapter = BindingAdapter().apply {
        addType<CategoryTab>(R.layout.item_ranking_category)
        onBind {
            TeamRankingCallback(this@TeamRankingFragment, 1).invoke(this)
            val tab = getModel<CategoryTab>()
            itemView.click { selectCategory(tab) }
        }
    }
    val rankingAdapter = BindingAdapter().apply {
        addType<TeamRankItem>(R.layout.item_team_rank)
        onBind { BindingDispatcher(19).invoke(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvCategory).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvList).adapter = rankingAdapter
        categoryAdapter.models = categories
        competitionJob = viewLifecycleOwner.lifecycleScope.launch {
            val json = runCatching { fetchJson(url("/data/football/competition"), null) { param("competition_id", leagueId) } }.getOrNull()
            TeamRankingCallback(this@TeamRankingFragment, 0).invoke(json)
        }
    }

    private val leagueId get() = requireArguments().getInt("league_id")

    private fun url(path: String) = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", path)

    fun selectCategory(tab: CategoryTab) {
        if (tab.selected) return
        categories.forEach { it.selected = it === tab }
        categoryAdapter.notifyDataSetChanged()
        loadRankings()
    }

    /** Loads the selected category's ranking (GET /api/data/football/team_ranking). */
    fun loadRankings() {
        val type = categories.first { it.selected }.key
        viewLifecycleOwner.lifecycleScope.launch {
            val json = runCatching {
                fetchJson(url("/data/football/team_ranking"), null) {
                    param("competition_id", leagueId)
                    param("season_id", requireArguments().getInt("season"))
                    param("type", type)
                }
            }.getOrNull()
            submitRankings((json as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty().mapIndexed { i, o ->
                TeamRankItem(i + 1, LeagueDataViewModel.getStringField(o, "team_name"), LeagueDataViewModel.getStringField(o, "team_logo"),
                    LeagueDataViewModel.getIntField(o, "value"), LeagueDataViewModel.getStringField(o, "avg_value"))
            })
        }
    }

    fun submitRankings(list: List<TeamRankItem>) {
        rankingAdapter.models = list
        view?.findViewById<View>(R.id.tvEmpty)?.visibleOrGone(list.isEmpty())
    }
}
