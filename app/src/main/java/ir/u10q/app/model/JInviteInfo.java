/*
 * Holds title and description strings and an int type.
 */
package ir.u10q.app.model;

public class JInviteInfo {
    public String title;
    public String description;
    public int type;
    public JInviteInfo(){

    }
}
