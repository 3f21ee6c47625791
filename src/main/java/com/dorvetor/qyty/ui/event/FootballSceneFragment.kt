/*
 * Shows one scene of the matches page from its own HotMatchRepository, and provides the blink
 * helpers and the match-row binding that the other match lists reuse. Day scenes load the single
 * day at currentOffset when the view is created. The follow scene hides the date bar, loads days 0
 * to FOLLOW_DAYS on every onResume and keeps only matches MatchFollowStore marks reserved. Each
 * repository emission is filtered for the scene and replaces the list and the empty state.
 */
package com.dorvetor.qyty.ui.event

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MatchScene
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.databinding.ItemFootballMatchBinding
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.visibleOrGone
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import unnamed.DispatchAction
import unnamed.FootballMatchLayout
import unnamed.FragmentItemClick
import unnamed.HotMatchRepository
import unnamed.SwitchLambda
import unnamed.ViewAttachListener

/**
 * One scene of the matches page: the matches of one day (live, schedule, result; the day steps
 * within the scene's range) or the reserved matches (follow, the coming days). Its day's matches
 * come from the hot list.
 */
class FootballSceneFragment() : Fragment(R.layout.fragment_football_scene) {
    /**
     * Keeps the scene in the arguments so recreation through the no-argument constructor can
     * restore it.
     */
    constructor(scene: MatchScene) : this() {
        arguments = bundleOf(KEY_SCENE to scene.name)
    }

    lateinit var scene: MatchScene
    /** The shown day, in days from today. */
    @JvmField
    var currentOffset = 0
    /**
     * Fragment-scoped, so each scene keeps its own offsets and matches.
     */
    private val repository: HotMatchRepository by viewModels()
    private lateinit var dateTitle: TextView
    private lateinit var list: RecyclerView
    private lateinit var empty: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing or is not a MatchScene name.
        scene = MatchScene.valueOf(requireArguments().getString(KEY_SCENE)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dateTitle = view.findViewById(R.id.tvDateTitle)
        list = view.findViewById(R.id.rvSceneMatches)
        empty = view.findViewById(R.id.tvSceneEmpty)
        // The follow scene covers a fixed range, so its date bar is hidden.
        view.findViewById<View>(R.id.layoutDateBar).visibleOrGone(scene != MatchScene.FOLLOW)
        // Day stepping uses DispatchAction built with -1 and 1 and this fragment.
        view.findViewById<TextView>(R.id.tvPrevDay).click(DispatchAction(this, -1, 3))
        view.findViewById<TextView>(R.id.tvNextDay).click(DispatchAction(this, 1, 3))
        list.setup {
            // Each row view gets an attach listener built with 2 and this fragment.
            onCreate { itemView.addOnAttachStateChangeListener(ViewAttachListener(2, this@FootballSceneFragment)) }
            addMatchRows(this, this@FootballSceneFragment) { itemView.setTag(R.id.tag_match_blink_enabled, scene == MatchScene.LIVE) }
        }
        repository.matches.observe(viewLifecycleOwner) { matches ->
            val rows = when (scene) {
                // Reserved matches of either sport.
                MatchScene.FOLLOW -> matches.filter(::isReserved)
                // Only rows that a SwitchLambda built with 26 accepts.
                MatchScene.LIVE -> matches.filter { SwitchLambda(26, null)(it) as Boolean }
                else -> matches
            }
            list.models = rows
            empty.visibleOrGone(rows.isEmpty())
        }
        updateDateTitle()
        // The follow scene skips this because onResume, which runs after onViewCreated, loads it;
        // this avoids a double load at start.
        if (scene != MatchScene.FOLLOW) fetchMatches()
    }

    /** The follow scene reloads each time it shows, as reservations change elsewhere. */
    override fun onResume() {
        super.onResume()
        if (scene == MatchScene.FOLLOW) fetchMatches()
    }

    fun updateDateTitle() {
        val date = HotMatchRepository.formatDate(repository, currentOffset)
        dateTitle.text = if (currentOffset == 0) getString(R.string.match_today) + " " + date else date
    }

    /** Loads the shown day (follow: the coming days) from the hot list. */
    fun fetchMatches() {
        // e.g. follow requests offsets 0 to 30, while a day scene at offset -2 requests -2 to -2.
        if (scene == MatchScene.FOLLOW) {
            repository.offsetFrom = 0
            repository.offsetTo = FOLLOW_DAYS
        } else {
            repository.offsetFrom = currentOffset
            repository.offsetTo = currentOffset
        }
        repository.load()
    }

    /**
     * Any sport other than "basketball" (ignoring case) is looked up as football.
     */
    private fun isReserved(match: MatchItem) = MatchFollowStore.isReserved(
        if (match.sport.equals("basketball", true)) MatchSport.BASKETBALL else MatchSport.FOOTBALL, match.matchId)

    /** Starts (or stops) this row's blinking. */
    fun View.setBlink(on: Boolean) = blink(this, on)

    companion object {
        private const val KEY_SCENE = "scene"
        private const val FOLLOW_DAYS = 30

        /** Starts (or stops) [view]'s blinking. */
        fun blink(view: View, on: Boolean) {
            // Clearing first cancels a running animator, so repeated calls never leave two
            // animators on one view.
            clearBlink(view)
            if (on) {
                // The animator is stored in the view's tag so clearBlink can find it. It fades
                // alpha from 1 to 0.4 and back, 800 ms each way, until it is cancelled.
                view.setTag(R.id.tag_match_blink_animator, ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.4f).apply {
                    duration = 800
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    start()
                })
            }
        }

        /** Stops [view]'s blinking and shows it whole. */
        fun clearBlink(view: View) {
            (view.getTag(R.id.tag_match_blink_animator) as? ValueAnimator)?.cancel()
            // Dropping the tag keeps a recycled view from holding a cancelled animator.
            view.setTag(R.id.tag_match_blink_animator, null)
            // cancel leaves alpha at whatever value the fade had reached, so it is reset to fully
            // opaque.
            view.alpha = 1f
        }
    }
}

/** Match rows (item_football_match) in [adapter], a tap opening the match in [fragment]; [onRow] runs after each row is bound. */
fun addMatchRows(adapter: BindingAdapter, fragment: Fragment, onRow: BindingAdapter.BindingViewHolder.() -> Unit = {}) {
    val layout = FootballMatchLayout()
    // The row layout for each position comes from FootballMatchLayout.
    adapter.addType<MatchItem> { position -> layout.invoke(this, position) as Int }
    adapter.onBind {
        val item = getModel<MatchItem>()
        val b = getBinding<ItemFootballMatchBinding>()
        b.league.text = item.league
        b.leagueName.text = item.status
        b.matchTime.text = item.time
        b.homeName.text = item.homeTeam
        b.awayName.text = item.awayTeam
        b.score.text = item.score
        b.homeLogo.loadImg(item.homeTeamLogo, placeholder = R.drawable.ic_avatar_placeholder, isCircle = true)
        b.awayLogo.loadImg(item.awayTeamLogo, placeholder = R.drawable.ic_avatar_placeholder, isCircle = true)
        // A new listener on each bind, so a recycled row opens the match it now shows.
        itemView.click { FragmentItemClick(fragment, item, 9).invoke(it) }
        // Runs after the standard fields are set, so callers can adjust the bound row, as the
        // scenes do with the blink tag.
        onRow()
    }
}
