package unnamed

import com.dorvetor.qyty.data.LiveReservationItem

/** Up to three reservations shown as one row when the reservation module is laid out vertically. */
data class ReservationRow(val items: List<LiveReservationItem>)
