/*
 * Shows a toast saying an update check is under way, and nothing else.
 */
package com.valtero.v7

import android.content.Context
import android.widget.Toast

object UpdateChecker {

    fun checkForUpdate(context: Context) {
        Toast.makeText(context, "Verificando actualización...", Toast.LENGTH_SHORT).show()
    }
}
