/*
 * A mutable holder of a single country string, null until set.
 */
package ir.u10q.app.model;

public class JVpn {
    public String country;

    public JVpn(){

    }
}
