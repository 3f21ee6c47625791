package com.dorvetor.qyty.data

/** One season of a competition. */
data class SeasonItem(val id: Int = 0, val name: String = "")
