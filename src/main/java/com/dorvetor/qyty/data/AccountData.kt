package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** The login captcha settings of the app config; off and empty by default. */
data class GeetestConfig(
    val enabled: Boolean = false,
    val captchaId: String = "",
    val apiServer: String = "",
)

/** What a passed captcha hands back, posted with the login. */
data class GeetestValidateData(
    val captchaId: String = "",
    val lotNumber: String = "",
    val passToken: String = "",
    val genTime: String = "",
    val captchaOutput: String = "",
) {
    /** Every field is needed for the server to check the captcha. */
    fun isValid(): Boolean = listOf(captchaId, lotNumber, passToken, genTime, captchaOutput).none { it.isBlank() }
}

/** The answer of the phone login. */
@Serializable
data class LoginTokenData(val token: String? = null)

/** The user's points after the daily sign-in. */
@Serializable
data class PointsCenterData(val points: Int = 0)

/** One feedback the user sent, with the reply if any. */
@Serializable
data class FeedbackItem(val id: Int = 0, val content: String = "", val reply: String = "")

/** A suggested-nickname star: the player, the sport, the team and a weight. */
data class SportsNicknameStar(val sport: String, val name: String, val teamName: String = "", val value: Int = 0)

@Serializable
data class FollowPageData(val hasMore: Boolean = false)

@Serializable
data class UserRelationPageData(val hasMore: Boolean = false)

@Serializable
data class PointLogPageData(val hasMore: Boolean = false)
