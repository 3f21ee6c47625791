/*
 * Pairs an event type with its minute, both plain strings defaulting to empty.
 */
package com.dorvetor.qyty.data

data class PlayerEventIcon(
    val type: String = "",
    val minute: String = "",
)
