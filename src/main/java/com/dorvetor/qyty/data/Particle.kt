/*
 * Immutable position, motion and appearance values for one particle, all defaulting to zero.
 */
package com.dorvetor.qyty.data

data class Particle(
    val x: Float = 0f,
    val y: Float = 0f,
    val speed: Float = 0f,
    val size: Float = 0f,
    val alpha: Int = 0,
    val phase: Float = 0f,
    val drift: Float = 0f,
)
