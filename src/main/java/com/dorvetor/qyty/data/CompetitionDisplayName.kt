/*
 * Normalizes competition names for display. The sport type picks which rule applies, a known id or
 * matching text then collapses the name to one fixed label, and any other input returns the
 * trimmed name.
 */
package com.dorvetor.qyty.data

/** Maps competition ids and competition text to the names shown in the app. */
object CompetitionDisplayName {
    /**
     * Id 1 is also NBA_ID, and the sport type check keeps the two rules apart.
     */
    private val WORLD_CUP_IDS = setOf(1, 110, 308)
    private const val NBA_ID = 1

    private fun hasWorldCupText(text: String) =
        text.contains("世界杯", ignoreCase = true) || text.contains("world cup", ignoreCase = true)

    private fun hasNbaText(text: String) =
        text.contains("NBA", ignoreCase = true) ||
            text.contains("美国职业", ignoreCase = true) ||
            text.contains("national basketball association", ignoreCase = true)

    fun normalize(sportsType: String, competitionId: Int, competitionName: String, extraText: String = ""): String {
        // Trimming here means the fallback name never keeps surrounding spaces.
        val name = competitionName.trim()
        // Extra text is joined in so keywords found outside the name still match.
        val text = "$name $extraText"

        // For example, football with id 5 and name " FIFA World Cup " matches on the text and
        // returns the fixed World Cup label.
        return when {
            sportsType.equals("football", ignoreCase = true) &&
                (competitionId in WORLD_CUP_IDS || hasWorldCupText(text)) -> "世界杯"

            sportsType.equals("basketball", ignoreCase = true) &&
                (competitionId == NBA_ID || hasNbaText(text)) -> "NBA"

            else -> name
        }
    }
}
