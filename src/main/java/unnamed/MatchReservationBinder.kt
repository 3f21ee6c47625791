package unnamed

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.databinding.ItemLiveAnchorScheduleBinding
import com.dorvetor.qyty.ui.live.LiveDetailScheduleFragment
import com.hy.stvideo.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** What binds schedule rows: the live room's schedule tab (LiveDetailScheduleFragment). */
interface MatchReservationBinder {
    companion object {
        /** [time] (seconds) in [pattern], or [fallback] when it is not a time (zero or less). */
        fun formatShort(time: Long, pattern: String, fallback: String): String =
            if (time > 0) SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time * 1000L)) else fallback

        /** The reserve pill: reserved text, pill and text colour when [reserved], else the default ones. */
        fun applyReserveState(binding: ItemLiveAnchorScheduleBinding, context: Context, reserved: Boolean) {
            binding.anchorAction.text = context.getString(if (reserved) R.string.item_my_reservation_text_1 else R.string.item_live_reservation_text_1)
            binding.anchorAction.setBackgroundResource(if (reserved) R.drawable.bg_live_reservation_status_pill_reserved else R.drawable.bg_live_reservation_status_pill)
            binding.anchorAction.setTextColor(ContextCompat.getColor(context, if (reserved) R.color.live_reservation_status_reserved_text else android.R.color.white))
        }
    }
}

/** A schedule row's tap: the row's schedule tab opens the first anchor's live room. */
class ReservationCardClick(
    private val item: LiveReservationItem,
    private val sport: MatchSport,
    private val context: Context,
    private val match: MatchItem,
    private val kind: Int,
) {
    operator fun invoke(view: View) {
        FragmentManager.findFragment<LiveDetailScheduleFragment>(view).jumpToReservationLive(item)
    }
}

/** A schedule row's reserve pill: [binder] toggles the reservation and redraws the pill. */
class ReservationActionClick(
    private val match: MatchItem,
    private val sport: MatchSport,
    private val context: Context,
    private val binder: MatchReservationBinder,
    private val item: LiveReservationItem,
    private val binding: ItemLiveAnchorScheduleBinding,
) {
    operator fun invoke(view: View) {
        (binder as LiveDetailScheduleFragment).toggleReservation(match, sport, item, binding)
    }
}
