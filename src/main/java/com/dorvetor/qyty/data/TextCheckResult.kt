package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** The server's text check: status 0 rejects the text, with [message] saying why. */
@Serializable
data class TextCheckResult(
    val status: Int = 0,
    val message: String = "",
    val text: String = "",
)
