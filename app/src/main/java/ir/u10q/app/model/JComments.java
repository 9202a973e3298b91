/*
 * Holds one boolean, visibility, which is false until it is set.
 */
package ir.u10q.app.model;

public class JComments {
    public boolean visibility;

    public JComments(){

    }
}
