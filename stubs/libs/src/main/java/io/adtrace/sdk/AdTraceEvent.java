// Stand-in for the AdTrace SDK (not served): accepts the calls and does nothing.
package io.adtrace.sdk;

public class AdTraceEvent {
    final String eventToken;
    double revenue;
    String currency;

    public AdTraceEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
