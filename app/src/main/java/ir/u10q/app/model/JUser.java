/*
 * User record with public profile, count and nested fields. name_first, name_last, mobile and _id
 * are package-private, so only this package can read them.
 */
package ir.u10q.app.model;

public class JUser {
    public String avatar;
    public int news;
    public String username;
    public int phi;
    public JUserTrivia trivia;
    public JBoard board;
    public JReferrer referrer;
    public int phc;
    public JUser(){

    }
    String name_first;
    String name_last;
    String mobile;
    String _id;

}
