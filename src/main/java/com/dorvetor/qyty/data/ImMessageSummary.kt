package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** An entry of the message summary page (no field of it is read yet). */
@Serializable
class ImMessageSummary
