/*
 * Holds two int counts, explicitly initialised to zero.
 */
package ir.u10q.app.model;

public class JChangeNews {
    public int lifes=0;
    public int income=0;

    public JChangeNews(){

    }
}
