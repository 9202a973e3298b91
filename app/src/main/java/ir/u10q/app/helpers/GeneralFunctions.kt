/*
 * Static helpers: a fresh view id straight from the platform, and running a block on the main
 * thread after a delay given in seconds.
 */
package ir.u10q.app.helpers

import android.os.Handler
import android.os.Looper
import android.view.View

class GeneralFunctions {
    companion object {
        fun generateViewId() = View.generateViewId()

        /**
         * Runs the block on the main thread after the given number of seconds.
         */
        fun runWithDelay(seconds: Float, block: () -> Unit) {
            // Seconds become whole milliseconds, truncated: 0.25 gives 250, and 0.0004 gives 0,
            // which runs at the main loop's next turn.
            Handler(Looper.getMainLooper()).postDelayed(block, (seconds * 1000).toLong())
        }
    }
}
