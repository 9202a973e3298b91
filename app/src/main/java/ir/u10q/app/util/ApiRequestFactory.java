/*
 * Returns the given API address unchanged, because the addresses it receives are already complete.
 */
package ir.u10q.app.util;

/**
 * The URL a request goes to; ApiConfig already holds full addresses.
 */
public class ApiRequestFactory {
    public static String getUrl(String api) {
        return api;
    }
}
