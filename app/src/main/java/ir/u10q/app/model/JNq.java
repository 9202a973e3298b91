/*
 * A mutable holder of an id, a name and an award, all strings.
 */
package ir.u10q.app.model;

/**
 * The next quiz, sent when a quiz ends.
 */
public class JNq {
    public String _id;
    public String name;
    public String award;

    public JNq(){

    }
}
