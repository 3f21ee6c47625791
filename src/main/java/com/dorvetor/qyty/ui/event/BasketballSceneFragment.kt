/*
 * Shows one scene's basketball matches for a single day, taken from its own HotMatchRepository.
 * onViewCreated wires the list, the day buttons and an observer, then loads currentOffset's day.
 * Every emission, and every search change from the parent page, goes through render, which keeps
 * basketball rows that match the query and, in the live scene, rows a SwitchLambda built with 26
 * accepts. View references are nulled in onDestroyView, so render and updateDateLabel change
 * nothing while there is no view. Blinking delegates to FootballSceneFragment's helpers.
 */
package com.dorvetor.qyty.ui.event

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MatchScene
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.visibleOrGone
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import unnamed.DispatchAction
import unnamed.HotMatchRepository
import unnamed.SwitchLambda
import unnamed.ViewAttachListener

/**
 * One scene of the basketball page (live, schedule, result): the basketball matches of the shown
 * day, which steps within the scene's range, narrowed by the page's search.
 */
class BasketballSceneFragment() : Fragment(R.layout.fragment_football_scene) {
    /**
     * Keeps the scene in the arguments so the fragment can be recreated through the no-argument
     * constructor.
     */
    constructor(scene: MatchScene) : this() {
        arguments = bundleOf(KEY_SCENE to scene.name)
    }

    lateinit var scene: MatchScene
    /** The shown day, in days from today. */
    @JvmField
    var currentOffset = 0
    /** The page's search text. */
    var query = ""
    /**
     * Fragment-scoped, so each scene keeps its own offsets and matches.
     */
    private val repository: HotMatchRepository by viewModels()
    private var dateLabel: TextView? = null
    private var list: RecyclerView? = null
    private var empty: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing or is not a MatchScene name.
        scene = MatchScene.valueOf(requireArguments().getString(KEY_SCENE)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dateLabel = view.findViewById(R.id.tvDateTitle)
        list = view.findViewById<RecyclerView>(R.id.rvSceneMatches).apply {
            setup {
                // Each row view gets an attach listener built with 0 and this fragment.
                onCreate { itemView.addOnAttachStateChangeListener(ViewAttachListener(0, this@BasketballSceneFragment)) }
                // Tags each bound row with whether blinking applies, which is true only in the
                // live scene.
                addMatchRows(this, this@BasketballSceneFragment) { itemView.setTag(R.id.tag_match_blink_enabled, scene == MatchScene.LIVE) }
            }
        }
        // The previous and next buttons use DispatchAction built with -1 and 1 respectively.
        view.findViewById<TextView>(R.id.tvPrevDay).click(DispatchAction(this, -1, 0))
        view.findViewById<TextView>(R.id.tvNextDay).click(DispatchAction(this, 1, 0))
        empty = view.findViewById(R.id.tvSceneEmpty)
        repository.matches.observe(viewLifecycleOwner) { render() }
        updateDateLabel()
        loadMatches()
    }

    override fun onDestroyView() {
        dateLabel = null
        list = null
        empty = null
        super.onDestroyView()
    }

    fun render() {
        // The sport is compared ignoring case, so "Basketball" passes.
        val rows = repository.matches.value.orEmpty().filter { it.sport.equals("basketball", true) && matches(it) && (scene != MatchScene.LIVE || SwitchLambda(26, null)(it) as Boolean) }
        list?.models = rows
        empty?.visibleOrGone(rows.isEmpty())
    }

    /**
     * A blank query keeps every row; otherwise the trimmed query is matched ignoring case, so "
     * lak" finds "Lakers".
     */
    private fun matches(m: MatchItem) = query.isBlank() || listOf(m.homeTeam, m.awayTeam, m.league).any { it.contains(query.trim(), true) }

    fun updateDateLabel() {
        val date = HotMatchRepository.formatDate(repository, currentOffset)
        // Today is shown as the today label, a space and the date; any other day shows only the
        // date.
        dateLabel?.text = if (currentOffset == 0) getString(R.string.match_today) + " " + date else date
    }

    /** Loads the shown day from the hot list. */
    fun loadMatches() {
        // Both ends are the same day, so exactly one day is requested.
        repository.offsetFrom = currentOffset
        repository.offsetTo = currentOffset
        repository.load()
    }

    /** Starts (or stops) [view]'s blinking. */
    fun setBlink(view: View, on: Boolean) = FootballSceneFragment.blink(view, on)

    companion object {
        private const val KEY_SCENE = "scene"

        /** Stops [view]'s blinking and shows it whole. */
        fun clearBlink(view: View) = FootballSceneFragment.clearBlink(view)
    }
}
