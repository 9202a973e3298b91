/*
 * Holds one int answer, which is zero until it is set.
 */
package ir.u10q.app.model;

public class JMyAnswer {
    public int answer;

    public JMyAnswer(){

    }
}
