package com.valtero.v7

/**
 * One button of the home bar: a label, an optional icon that replaces it on screen, or both.
 */
data class ButtonItem(val text: String?, val iconResId: Int?)
