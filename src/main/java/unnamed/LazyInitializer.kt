package unnamed

import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.ui.live.LiveDetailScheduleFragment
import com.drake.brv.utils.setup
import com.hy.stvideo.R

/** Lazy values of the live room's pages; kind 14: the schedule list's adapter, its rows bound by ScheduleFragmentHandler. */
class LazyInitializer(private val kind: Int, private val fragment: LiveDetailScheduleFragment) : () -> Any? {
    override fun invoke(): Any? = fragment.binding.recyclerView.setup {
        addType<LiveReservationItem>(R.layout.item_live_anchor_schedule)
        onBind { ScheduleFragmentHandler(fragment, 1).invoke(this) }
    }
}
