/*
 * Holds a count and a typed list of JInviteReferreds.
 */
package ir.u10q.app.model;

import java.util.ArrayList;

public class JInviteRefer {
    public int count;
    public ArrayList<JInviteReferreds> users;
    public JInviteRefer(){

    }
}
