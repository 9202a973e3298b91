/*
 * Holds two int fields, winQ and type, both defaulting to zero.
 */
package ir.u10q.app.model;

public class JAward {
    public int winQ;
    public int type;
    public JAward(){

    }
}
