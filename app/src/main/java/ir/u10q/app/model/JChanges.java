/*
 * Holds one int field, lifes, which defaults to zero.
 */
package ir.u10q.app.model;

public class JChanges {
    public int lifes;
    public JChanges(){

    }
}
