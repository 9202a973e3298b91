/*
 * A mutable holder of an int id, one String field and one int field.
 */
package ir.u10q.app.model;

/**
 * An answer of a question: its text, and after the reveal how many chose it.
 */
public class JAn {
    public int id;
    public String tx;
    public int ct;

    public JAn(){

    }
}
