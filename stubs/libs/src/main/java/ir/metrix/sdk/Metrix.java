// Stand-in for the Metrix SDK (not served): accepts the calls and does nothing beyond a log line.
package ir.metrix.sdk;

import android.content.Context;
import android.util.Log;

public final class Metrix {
    private static final String TAG = "Metrix";
    private static Metrix instance;

    private Metrix() {
    }

    public static synchronized void initialize(Context context, String appId) {
        if (instance == null) {
            instance = new Metrix();
        }
    }

    public static synchronized Metrix getInstance() {
        if (instance == null) {
            instance = new Metrix();
        }
        return instance;
    }

    /**
     * These setters have empty bodies here, while the library applies each setting to its
     * tracking.
     */
    public void enableLogging(boolean enabled) {
    }

    public void setScreenFlowsAutoFill(boolean enabled) {
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }

    public void setStore(String store) {
    }

    public void newEvent(String slug) {
        Log.d(TAG, "newEvent " + slug);
    }

    public void newRevenue(String slug, double amount, MetrixCurrency currency) {
        Log.d(TAG, "newRevenue " + slug + " " + amount + " " + currency);
    }
}
