package com.dorvetor.tybase.model

import kotlinx.serialization.Serializable

/** The answer of the update check (no field of it is read yet). */
@Serializable
class UpdateInfo
