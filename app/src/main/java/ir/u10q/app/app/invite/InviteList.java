/*
 * Wraps the list of referred users. getUsers returns the held list itself, not a copy, so changes
 * made through it change this list.
 */
package ir.u10q.app.app.invite;

import ir.u10q.app.model.JInviteReferreds;

import java.util.ArrayList;

public class InviteList {
    private final ArrayList<JInviteReferreds> users;

    public InviteList() {
        this(new ArrayList<>());
    }

    public InviteList(ArrayList<JInviteReferreds> users) {
        this.users = users;
    }

    public ArrayList<JInviteReferreds> getUsers() {
        return users;
    }
}
