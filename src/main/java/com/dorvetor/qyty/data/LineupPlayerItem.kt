package com.dorvetor.qyty.data

/** One player of a football lineup. */
data class LineupPlayerItem(val name: String = "", val shirtNumber: Int = 0, val position: String = "", val team: Int = 0)
