/*
 * Holds two boolean flags, exists and isOK, both false by default.
 */
package ir.u10q.app.model;

public class JCheckUser {
    public boolean exists;
    public boolean isOK;
    public JCheckUser(){

    }
}
