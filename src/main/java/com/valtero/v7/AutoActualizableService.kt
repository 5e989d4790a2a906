package com.valtero.v7

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by the login and profiles screens; each start runs the update check.
 */
class AutoActualizableService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        UpdateChecker.checkForUpdate(this)
        // The service is not restarted after its process is killed. The next start from a screen
        // runs the check again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
