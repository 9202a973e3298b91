/*
 * Holds a name string and an int income.
 */
package ir.u10q.app.model;

public class JResInquiry {
    public String name;
    public int income;
    public JResInquiry(){

    }
}
