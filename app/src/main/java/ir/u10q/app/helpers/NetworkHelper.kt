/*
 * Reports whether the device has an active network that is connected, and returns false for a null
 * context.
 */
package ir.u10q.app.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkHelper {
    companion object {
        fun isNetworkAvailable(context: Context?): Boolean {

            if(context == null)
                return false

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

            // A network that exists but is still connecting counts as unavailable.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
    }
}
