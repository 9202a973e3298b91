/*
 * Has no fields; only a public no-arg constructor.
 */
package ir.u10q.app.model;

public class JRoles {
    public JRoles(){

    }
}
