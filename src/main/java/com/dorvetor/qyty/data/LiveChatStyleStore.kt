package com.dorvetor.qyty.data

/** How the live chat draws privileged senders' (anchor, admins) messages. */
object LiveChatStyleStore {
    /** Privileged messages are drawn as notice cards. */
    @JvmStatic
    var privilegedCardEnabled: Boolean = true

    /** Only privileged notices (not every privileged message) are drawn as cards. */
    @JvmStatic
    var privilegedCardNoticeOnly: Boolean = false
}
