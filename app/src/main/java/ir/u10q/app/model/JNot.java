/*
 * A mutable holder of a title string and a JData payload.
 */
package ir.u10q.app.model;

/**
 * A socket "not" message; data.tp and data.ev name the event.
 */
public class JNot {
    public String title;
    public JData data;

    public JNot(){

    }
}
