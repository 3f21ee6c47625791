package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** One page of live rooms (GET /api/live). */
@Serializable
data class LivePageData(val list: List<LiveItem> = emptyList())
