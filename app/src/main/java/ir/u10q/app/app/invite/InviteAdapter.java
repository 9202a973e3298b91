/*
 * Shows each referred user from an InviteList as one row: the username, an empty second line, the
 * avatar, and phc and phi passed on as they stand.
 */
package ir.u10q.app.app.invite;

import android.content.Context;

import ir.u10q.app.model.JInviteReferreds;
import ir.u10q.app.widgets.RowAdapter;

public class InviteAdapter extends RowAdapter<JInviteReferreds> {
    public InviteAdapter(Context context, InviteList list) {
        super(context, list.getUsers());
    }

    @Override
    protected void bind(Row row, JInviteReferreds user, int position) {
        row.show(user.username, "", user.avatar, user.phc, user.phi);
    }
}
