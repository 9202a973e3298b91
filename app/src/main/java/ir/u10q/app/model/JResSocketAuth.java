/*
 * Holds a single quiz string, null until assigned.
 */
package ir.u10q.app.model;

public class JResSocketAuth {
    public String quiz;

    public JResSocketAuth(){

    }
}
