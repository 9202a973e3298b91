/*
 * Holds two ints, rank and amount.
 */
package ir.u10q.app.model;

public class JWeek {
    public int rank;
    public int amount;
    public JWeek(){

    }
}
