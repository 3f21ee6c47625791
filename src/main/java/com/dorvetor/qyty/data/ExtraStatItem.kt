package com.dorvetor.qyty.data

/** One match statistic, home and away values side by side. */
data class ExtraStatItem(val name: String = "", val home: Int = 0, val away: Int = 0)
