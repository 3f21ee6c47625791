/*
 * These are the serializable models of the splash screen's configuration. Every field has a
 * default, so missing keys decode cleanly.
 */
package com.dorvetor.tybase.model

import kotlinx.serialization.Serializable

/** The app configuration the splash screen loads. */
@Serializable
data class AppConfig(
    val vpnBlockEnabled: String? = null,
    val splashMedia: SplashMediaConfig? = null,
)

/**
 * With no keys, enabled is false, the strings are empty and both skip counts are 0.
 */
@Serializable
data class SplashMediaConfig(
    val enabled: Boolean = false,
    val type: String = "",
    val url: String = "",
    val imageUrl: String = "",
    val videoUrl: String = "",
    val linkUrl: String = "",
    val imageSkipSeconds: Int = 0,
    val videoSkipSeconds: Int = 0,
)
