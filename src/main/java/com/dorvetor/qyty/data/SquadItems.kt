package com.dorvetor.qyty.data

/** The coach row of a squad list. */
data class SquadCoachItem(val name: String, val logo: String)

/** A section title of a squad list. */
data class SquadSectionTitle(val title: String)

/** The header of one position's players in a squad list. */
data class SquadPositionHeader(val position: String)
