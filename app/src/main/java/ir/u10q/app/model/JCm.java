/*
 * A mutable holder pairing a txt string with the JUserChat in usr.
 */
package ir.u10q.app.model;

/**
 * A quiz comment and its writer.
 */
public class JCm {
    public String txt;
    public JUserChat usr;

    public JCm(){

    }
}
