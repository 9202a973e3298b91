/*
 * Per-user record: an id, a username and an avatar string, plus two ints.
 */
package ir.u10q.app.model;

public class JPaginate {
    public String _id;
    public String username;
    public String avatar;
    public int phi;
    public int phc;
    public JPaginate(){

    }
}
