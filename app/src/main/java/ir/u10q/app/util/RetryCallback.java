/*
 * A single callback that takes no arguments and returns nothing.
 */
package ir.u10q.app.util;

/**
 * Run by BaseAppActivity.checkConnection when the device is online, or when the user retries.
 */
public interface RetryCallback {
    void onRetry();
}
