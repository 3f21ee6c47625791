package com.dorvetor.qyty.data

/** One key event of a football match: minute (plus stoppage), side (1 home, 2 away), texts, icon kind. */
data class KeyEventData(
    val occurTime: Int = 0,
    val overTime: Int = 0,
    val team: Int = 0,
    val content: String = "",
    val content2: String = "",
    val iconType: String = "",
)
