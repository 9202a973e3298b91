/*
 * A plain holder of a rank and an amount, set through public fields.
 */
package ir.u10q.app.model;

/**
 * All-time board data, like JWeek.
 */
public class JAll {
    public int rank;
    public int amount;

    public JAll(){

    }
}
