package unnamed

import android.view.View

/** A calendar month: [year] and [month] (0-based, as Calendar's). */
class CalendarDay(@JvmField val year: Int, @JvmField val month: Int) {
    fun compareWith(other: CalendarDay): Int = compareValuesBy(this, other, { it.year }, { it.month })

    override fun equals(other: Any?): Boolean = other is CalendarDay && other.year == year && other.month == month

    override fun hashCode(): Int = year * 12 + month

    override fun toString(): String = "$year-${month + 1}"

    companion object {
        @JvmStatic
        fun of(year: Int, month: Int): CalendarDay = CalendarDay(year, month)
    }
}

/** The first and last month a calendar may show. */
class CalendarBounds(@JvmField val start: CalendarDay, @JvmField val end: CalendarDay)

/**
 * A month calendar: [bounds] its bounds, [currentMonth] the month shown, [announcedView] the view announced
 * on a change. [showMonth] moves to a month, [switchSelector] picks the selector (0 year grid, 1 days).
 */
class MaterialCalendar(@JvmField val bounds: CalendarBounds, @JvmField var currentMonth: CalendarDay) {
    @JvmField
    var announcedView: View? = null

    var selector = 0
        private set

    fun showMonth(month: CalendarDay) {
        currentMonth = month
    }

    fun switchSelector(selector: Int) {
        this.selector = selector
    }
}

/** The year grid's holder of the calendar it drives. */
class MaterialCalendarHolder(@JvmField val materialCalendar: MaterialCalendar)
