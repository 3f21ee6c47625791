package com.dorvetor.tybase.event

/** A site notice pushed to the app (title and content as the notice shows them). */
data class SiteNoticeEvent(val title: String, val content: String)
