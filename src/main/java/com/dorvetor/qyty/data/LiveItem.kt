package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** A live room, as the live list and the live detail read it. */
@Serializable
data class LiveItem(
    override val id: Int = 0,
    val uid: Int = 0,
    override val anchorUid: Int = 0,
    override val chatroomId: String = "",
    val anchor: String = "",
    val anchorAvatar: String = "",
    val avatarImg: String = "",
    val avatar: String = "",
    override val title: String = "",
    val cover: String = "",
    val islive: Boolean = false,
    val viewers: Int = 0,
    val displayFollowersCount: Int = 0,
    val isFollow: Boolean = false,
    val competitionName: String = "",
    val leagueName: String = "",
    /** The stream's play url. */
    val url: String = "",
) : LiveCardItem {
    val isLive: Boolean get() = islive

    fun resolvedCover(): String = cover.trim()
}
