/*
 * Answers whether the device is online by asking NetworkHelper.isNetworkAvailable.
 */
package ir.u10q.app.util;

import android.content.Context;

import ir.u10q.app.helpers.NetworkHelper;

public class NetworkUtil {
    public static boolean isOnline(Context context) {
        return NetworkHelper.Companion.isNetworkAvailable(context);
    }
}
