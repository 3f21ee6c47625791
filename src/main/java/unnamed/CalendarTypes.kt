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
 * A month calendar: [d] its bounds, [e] the month shown, [n] the view announced on a change.
 * [g] moves to a month, [h] picks the selector (0 year grid, 1 days).
 */
class MaterialCalendar(@JvmField val d: CalendarBounds, @JvmField var e: CalendarDay) {
    @JvmField
    var n: View? = null

    var selector = 0
        private set

    fun g(month: CalendarDay) {
        e = month
    }

    fun h(selector: Int) {
        this.selector = selector
    }
}

/** The year grid's holder of the calendar it drives. */
class MaterialCalendarHolder(@JvmField val materialCalendar: MaterialCalendar)
