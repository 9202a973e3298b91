/*
 * Holds three int counters that default to zero.
 */
package ir.u10q.app.model;

public class JUserTrivia {
    public int lifes;
    public int coins;
    public int income;
    public JUserTrivia(){

    }
}
