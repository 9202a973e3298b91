// Stand-in for the AdTrace SDK (not served): accepts the calls and does nothing beyond a log line.
package io.adtrace.sdk;

import android.content.Context;
import android.util.Log;

public final class AdTrace {
    private static final String TAG = "AdTrace";

    private AdTrace() {
    }

    public static void onCreate(AdTraceConfig config) {
        Log.d(TAG, "onCreate " + config.environment);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdTraceEvent event) {
        Log.d(TAG, "trackEvent " + event.eventToken
                + (event.currency != null ? " " + event.revenue + " " + event.currency : ""));
    }

    public static void setPushToken(String token, Context context) {
        Log.d(TAG, "setPushToken");
    }
}
