package com.valtero.v7

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

import kotlin.ranges.coerceIn

/**
 * Scrolls at the default per-pixel speed clamped to 100..2000, and takes twice the default time
 * for any distance.
 */
class CustomSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    private val maxScrollSpeed = 2000
    private val minScrollSpeed = 100

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val defaultSpeed = super.calculateSpeedPerPixel(displayMetrics)
        return defaultSpeed.coerceIn(minScrollSpeed.toFloat(), maxScrollSpeed.toFloat())
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        val defaultTime = super.calculateTimeForScrolling(dx)
        // Doubling halves the effective speed; a 150 ms default becomes 300 ms.
        return defaultTime * 2
    }
}
