/*
 * A mutable holder of one JChangeNews field, which the empty constructor leaves null.
 */
package ir.u10q.app.model;

/**
 * A news item; change holds what it added to the user's counters.
 */
public class JNs {
    public JChangeNews change;

    public JNs(){

    }
}
