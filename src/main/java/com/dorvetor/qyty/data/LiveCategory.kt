package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** A live class (category) of the live page, e.g. football. */
@Serializable
data class LiveCategory(val id: Int = 0, val name: String = "", val sport: String = "")
