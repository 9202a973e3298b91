/*
 * A mutable holder of a winner's id, username and avatar, two ints and the wam string.
 */
package ir.u10q.app.model;

/**
 * A winner of a quiz; wam is the amount won.
 */
public class JWn {
    public String _id;
    public String username;
    public String avatar;
    public int phi;
    public int phc;
    public String wam;

    public JWn(){

    }
}
