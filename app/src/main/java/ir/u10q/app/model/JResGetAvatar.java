/*
 * Wraps one JUser reference named user.
 */
package ir.u10q.app.model;

public class JResGetAvatar {
    public JUser user;
    public JResGetAvatar(){

    }
}
