/*
 * Holds a user and a token; _id is package-private, unlike the other two fields.
 */
package ir.u10q.app.model;

public class JSession {
    public JUser user;
    public String token;
    String _id;
    public JSession(){

    }
}
