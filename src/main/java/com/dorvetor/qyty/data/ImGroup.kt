package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** A social group (group chat room). */
@Serializable
data class ImGroup(
    val id: Long = 0L,
    val name: String = "",
    val avatar: String = "",
)

/** A member of a social group; [role] is owner, admin or another word. */
@Serializable
data class ImGroupMember(
    val uid: Long = 0L,
    val nickname: String = "",
    val avatar: String? = null,
    val role: String = "",
)
