/*
 * Wraps one JUser reference named user.
 */
package ir.u10q.app.model;

public class JResBuyLife {
    public JUser user;
    public JResBuyLife(){

    }
}
