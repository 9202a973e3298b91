/*
 * Holds an int won, username and avatar strings, and two ints.
 */
package ir.u10q.app.model;

public class JWinnerList {
    public int won;
    public String username;
    public String avatar;
    public int phi;
    public int phc;
    public JWinnerList(){

    }
}
