/*
 * Holds a single username string, null until assigned.
 */
package ir.u10q.app.model;

public class JReferrer {
    public String username;
    public JReferrer(){

    }
}
