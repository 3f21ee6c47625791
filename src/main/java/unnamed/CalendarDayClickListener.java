/*
 * Handles a click on a calendar cell. It builds a day from the cell position and the month
 * currently shown, and clamps that day to the calendar's start and end bounds. It then shows that
 * day's month, switches the selector and sends a focus accessibility event from the announced view
 * if one is set.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class CalendarDayClickListener implements View.OnClickListener {

    public final MaterialCalendarHolder holder;
    public final int position;

    public CalendarDayClickListener(MaterialCalendarHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MaterialCalendar materialCalendar = this.holder.materialCalendar;
        int shownMonth = materialCalendar.currentMonth.month;
        CalendarDay dateSelected = CalendarDay.of(this.position, shownMonth);
        CalendarBounds bounds = materialCalendar.bounds;
        CalendarDay end = bounds.end;
        CalendarDay start = bounds.start;
        // clamp the selection into the allowed range
        if (dateSelected.compareWith(start) < 0) {
            dateSelected = start;
        } else if (dateSelected.compareWith(end) > 0) {
            dateSelected = end;
        }
        materialCalendar.showMonth(dateSelected);
        materialCalendar.switchSelector(1);
        View announcedView = materialCalendar.announcedView;
        if (announcedView != null) {
            announcedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
