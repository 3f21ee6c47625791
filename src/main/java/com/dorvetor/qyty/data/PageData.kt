/*
 * Carries one serialized page of items with totals, a more-pages flag and optional member-count
 * fields under snake_case JSON keys.
 */
package com.dorvetor.qyty.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageData<T>(
    val list: List<T> = emptyList(),
    val total: Long = 0L,
    val hasMore: Boolean = false,
    @SerialName("directory_total")
    val directoryTotal: Long? = null,
    @SerialName("member_count")
    val memberCount: Int? = null,
    @SerialName("member_count_complete")
    val memberCountComplete: Boolean? = null,
    @SerialName("member_count_source")
    val memberCountSource: String = "",
    @SerialName("member_count_status")
    val memberCountStatus: String = "",
) {
    /**
     * Negative and missing counts both give null; zero and above pass through unchanged.
     */
    fun resolvedMemberCount(): Int? = memberCount?.takeIf { it >= 0 }
}
