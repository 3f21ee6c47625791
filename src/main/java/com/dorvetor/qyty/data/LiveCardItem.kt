package com.dorvetor.qyty.data

/** What a live card shows and is keyed by. */
interface LiveCardItem {
    val id: Int
    val chatroomId: String
    val anchorUid: Int
    val title: String
}
