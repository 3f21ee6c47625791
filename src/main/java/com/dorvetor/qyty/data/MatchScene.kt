package com.dorvetor.qyty.data

/** The scenes of the matches page, in tab order. */
enum class MatchScene { FOLLOW, HOT, LIVE, SCHEDULE, RESULT }
