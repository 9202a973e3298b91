/*
 * Holds an id, a name, an int price and a JChanges object.
 */
package ir.u10q.app.model;

public class JPackages {
    public String _id;
    public int price;
    public JChanges changes;
    public String name;
    public JPackages(){

    }
}
