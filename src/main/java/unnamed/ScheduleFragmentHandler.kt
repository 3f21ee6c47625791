/*
 * Shared callback for the live detail schedule tab: kind 0 receives the loaded reservation list
 * and fills the screen, and any other kind binds one row of the list. Both paths read their views
 * and adapter from the fragment. Row clicks send the item back to the fragment for navigation or
 * for toggling the reservation.
 */
package unnamed

import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.databinding.FragmentLiveDetailScheduleBinding
import com.dorvetor.qyty.databinding.ItemLiveAnchorScheduleBinding
import com.dorvetor.qyty.ui.live.LiveDetailScheduleFragment
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.visibleOrGone
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.OneArgCallback

/**
 * The kind is fixed at construction and picks which branch every invoke call takes.
 */
class ScheduleFragmentHandler(
    @JvmField val fragment: LiveDetailScheduleFragment,
    private val kind: Int,
) : OneArgCallback {
    override fun invoke(p: Any?) {
        when(kind) {
            0 -> {
                // A null list is treated as empty, so the empty view is shown rather than failing.
                val models = (p as List<LiveReservationItem>?).orEmpty()
                val binding = fragment.binding as FragmentLiveDetailScheduleBinding
                val showList = models.isNotEmpty()
                binding.recyclerView.visibleOrGone(showList)
                binding.emptyView.visibleOrGone(!showList)
                (fragment.adapter.value as BindingAdapter).setModels(models)
            }
            else -> {
                // In this branch p must be a BindingViewHolder whose model is a
                // LiveReservationItem, or the casts throw.
                val holder = p as BindingAdapter.BindingViewHolder
                val item = holder.getModel<LiveReservationItem>()
                val itemBinding = holder.getBinding<ItemLiveAnchorScheduleBinding>()
                // Any item that is not football is treated as basketball.
                val sport = if (item.isFootball) MatchSport.FOOTBALL else MatchSport.BASKETBALL
                val matchItem = LiveDetailScheduleFragment.toMatchItem(item)
                // Reservation state is read once per bind from MatchFollowStore, keyed by sport
                // and the converted match ID.
                val reserved = MatchFollowStore.isReserved(sport, matchItem.matchId)
                // matchTime is in seconds and multiplied by a Long to get milliseconds, so the
                // product is a Long; zero or negative values show placeholders instead of the
                // epoch.
                itemBinding.date.text = item.matchTime.takeIf { it > 0 }
                    ?.let { time -> SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(time * 1000L)) }
                    ?: "--"
                itemBinding.time.text = item.matchTime.takeIf { it > 0 }
                    ?.let { time -> SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time * 1000L)) }
                    ?: "--:--"
                // A blank competition name falls back to a fixed label chosen by sport.
                itemBinding.competition.text = item.competitionName.takeIf { !it.isBlank() }
                    ?: if (sport == MatchSport.FOOTBALL) "足球" else "篮球"
                itemBinding.homeTeam.text = item.homeTeamName.takeIf { !it.isBlank() } ?: "主队"
                itemBinding.awayTeam.text = item.awayTeamName.takeIf { !it.isBlank() } ?: "客队"
                // Logo paths are expanded to full URLs, and R.mipmap.ic_team_bg is passed
                // alongside them to loadImg.
                itemBinding.homeLogo.loadImg(UrlUtils.fullUrl(item.homeTeamLogo), R.mipmap.ic_team_bg)
                itemBinding.awayLogo.loadImg(UrlUtils.fullUrl(item.awayTeamLogo), R.mipmap.ic_team_bg)
                LiveDetailScheduleFragment.bindReservationStatus(itemBinding, fragment, reserved)
                itemBinding.root.click { fragment.jumpToReservationLive(item) }
                // The matchItem and itemBinding captured here are the ones from this bind.
                itemBinding.anchorAction.click { fragment.toggleReservation(matchItem, sport, item, itemBinding) }
            }
        }
    }
}
