// Stand-in for the Metrix SDK (not served).
package ir.metrix.sdk;

public enum MetrixCurrency {
    IRR
}
