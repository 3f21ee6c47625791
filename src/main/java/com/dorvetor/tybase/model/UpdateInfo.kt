package com.dorvetor.tybase.model

import kotlinx.serialization.Serializable

/** The answer of the update check: the newest version. */
@Serializable
class UpdateInfo(val versionCode: Int = 0, val versionName: String = "")
