/*
 * Holds two strings, link and title.
 */
package ir.u10q.app.model;

public class JShowLink {
    public String link;
    public String title;
    public JShowLink(){

    }
}
