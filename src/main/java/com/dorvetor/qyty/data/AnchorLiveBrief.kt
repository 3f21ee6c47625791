package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** An entry of the anchor live list (no field of it is read yet). */
@Serializable
class AnchorLiveBrief
