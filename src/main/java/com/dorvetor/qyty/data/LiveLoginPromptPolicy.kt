package com.dorvetor.qyty.data

/** When guests are asked to log in in a live room: after [delayMs], counted per [countScope]. */
data class LiveLoginPromptPolicy(
    val enabled: Boolean,
    val delayMs: Long,
    val countScope: LiveLoginPromptCountScope,
    val showClose: Boolean,
)

enum class LiveLoginPromptCountScope { ROOM }
