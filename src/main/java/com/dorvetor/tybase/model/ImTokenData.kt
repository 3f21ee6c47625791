package com.dorvetor.tybase.model

import kotlinx.serialization.Serializable

/** The signed-in user's IM token, as /api/im/gettoken gives it. */
@Serializable
data class ImTokenData(val token: String = "")
