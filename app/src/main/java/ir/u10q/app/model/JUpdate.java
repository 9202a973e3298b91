/*
 * Holds title, description and link strings plus an isForce flag.
 */
package ir.u10q.app.model;

public class JUpdate {
    public String title;
    public String description;
    public String link;
    public boolean isForce;
    public JUpdate(){

    }
}
