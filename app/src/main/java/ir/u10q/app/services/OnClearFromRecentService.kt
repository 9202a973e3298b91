/*
 * A started service whose only job is to handle its task being removed: it then disconnects the
 * shared socket, if there is one, and stops itself. START_NOT_STICKY means the system does not
 * recreate it after killing it.
 */
package ir.u10q.app.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ir.u10q.app.MyApplication

/**
 * Closes the app's socket when the user swipes the app away from the recent tasks.
 */
class OnClearFromRecentService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        MyApplication.socket?.disconnect()
        stopSelf()
    }
}
