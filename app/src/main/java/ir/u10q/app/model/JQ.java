/*
 * A mutable holder of a number and its text, both unset at first.
 */
package ir.u10q.app.model;

public class JQ {
    public int num;
    public String text;

    public JQ(){

    }
}
