// Stand-in for the AdTrace SDK (not served): accepts the calls and does nothing.
package io.adtrace.sdk;

import android.content.Context;

public class AdTraceConfig {
    final String appToken;
    final String environment;

    public AdTraceConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }
}
