/*
 * Holds two int counters and an inGame flag.
 */
package ir.u10q.app.model;

public class JHistory {
    public int LastAnswer;
    public int lifeUsages;
    public boolean inGame;
    public JHistory(){

    }
}
