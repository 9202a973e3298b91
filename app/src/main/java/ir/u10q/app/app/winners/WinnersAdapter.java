/*
 * Binds WinnersList entries to RowAdapter rows; unlike the leaderboard rows, these carry no rank.
 */
package ir.u10q.app.app.winners;

import android.content.Context;

import ir.u10q.app.model.JWn;
import ir.u10q.app.widgets.RowAdapter;

/** A quiz's winners and what each won. */
public class WinnersAdapter extends RowAdapter<JWn> {
    public WinnersAdapter(Context context, WinnersList list) {
        super(context, list.getWinners());
    }

    @Override
    protected void bind(Row row, JWn winner, int position) {
        // wam is shown as it comes, as the row's second text.
        row.show(winner.username, winner.wam, winner.avatar, winner.phc, winner.phi);
    }
}
