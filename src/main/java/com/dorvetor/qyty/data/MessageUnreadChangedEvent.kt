package com.dorvetor.qyty.data

/** Posted when the unread message counts may have changed; the message page reloads its summaries. */
object MessageUnreadChangedEvent
