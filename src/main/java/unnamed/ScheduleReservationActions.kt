package unnamed

import androidx.lifecycle.lifecycleScope
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.databinding.ItemLiveAnchorScheduleBinding
import com.dorvetor.qyty.ui.live.LiveDetailScheduleFragment
import com.dorvetor.tybase.utils.showToast
import com.hy.stvideo.R
import kotlinx.coroutines.launch

/** A schedule row's tap: opens the live room of the match's first anchor, if it has one. */
fun LiveDetailScheduleFragment.jumpToReservationLive(item: LiveReservationItem) {
    val anchor = item.anchors.firstOrNull() ?: return
    val context = requireContext()
    viewLifecycleOwner.lifecycleScope.launch {
        openAnchorLiveRoom(anchor.liveId, 0, context, anchor.anchorName, context.applicationContext)
    }
}

/** A schedule row's reserve pill: reserves the match, or cancels its reservation (posting book/cancel), and redraws the pill; a failure puts it back. */
fun LiveDetailScheduleFragment.toggleReservation(
    matchItem: MatchItem,
    sport: MatchSport,
    item: LiveReservationItem,
    binding: ItemLiveAnchorScheduleBinding,
) {
    val reserve = !MatchFollowStore.isReserved(sport, matchItem.matchId)
    if (reserve) MatchFollowStore.addReservation(sport, matchItem.matchId)
    else MatchFollowStore.remove(sport, matchItem.matchId)
    LiveDetailScheduleFragment.bindReservationStatus(binding, this, reserve)
    viewModel.launch(false, {
        if (reserve) MatchFollowStore.remove(sport, matchItem.matchId) else MatchFollowStore.addReservation(sport, matchItem.matchId)
        LiveDetailScheduleFragment.bindReservationStatus(binding, this, !reserve)
        showToast(binding.root.context.getString(R.string.live_reservation_failed))
    }) { ReservationRequest(reserve, item.sport, matchItem.matchId, item.matchTime).run { send() } }
}
