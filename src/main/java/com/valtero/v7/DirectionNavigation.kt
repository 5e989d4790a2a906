/*
 * Declares four parameterless movement callbacks, one each for left, right, down and up.
 */
package com.valtero.v7

interface DirectionNavigation {
    fun navigateLeft()
    fun navigateRight()
    fun navigateDown()
    fun navigateUp()
}
