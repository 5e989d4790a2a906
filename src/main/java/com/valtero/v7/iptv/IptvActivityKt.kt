package com.valtero.v7.iptv

/**
 * Durations are in milliseconds; live streams use the longer 5000 value before playback starts.
 */
const val BUFFER_PLAYBACK_DURATION = 2500

const val BUFFER_PLAYBACK_DURATION_FOR_LIVE = 5000

const val MAX_BUFFER_DURATION = 10000

const val MIN_BUFFER_DURATION = 5000
