package com.valtero.v7

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

import kotlin.ranges.coerceIn

/**
 * Scrolls at the default speed kept within 100..2000 pixels per second, and takes twice that time
 * for any distance.
 */
class CustomSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    private val maxScrollSpeed = 2000
    private val minScrollSpeed = 100

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val defaultSpeed = super.calculateSpeedPerPixel(displayMetrics)
        // The result is milliseconds per pixel, so the fastest speed gives the smallest value.
        return defaultSpeed.coerceIn(1000f / maxScrollSpeed, 1000f / minScrollSpeed)
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        val defaultTime = super.calculateTimeForScrolling(dx)
        // Doubling halves the effective speed; a 150 ms default becomes 300 ms.
        return defaultTime * 2
    }
}
