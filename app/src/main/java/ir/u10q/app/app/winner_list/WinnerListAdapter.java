/*
 * Binds the leaderboard rows held by WinnerListModel to the shared RowAdapter, one Row per entry.
 */
package ir.u10q.app.app.winner_list;

import android.content.Context;

import ir.u10q.app.model.JWinnerList;
import ir.u10q.app.widgets.RowAdapter;

/** Rows from the fourth place on: the user and what they won. */
public class WinnerListAdapter extends RowAdapter<JWinnerList> {
    public WinnerListAdapter(Context context, WinnerListModel model) {
        super(context, model.getWinners());
    }

    @Override
    protected void bind(Row row, JWinnerList winner, int position) {
        // The rank is offset by four: position 0 reads "4. name" and position 5 reads "9. name".
        row.show((position + 4) + ". " + winner.username, String.valueOf(winner.won), winner.avatar, winner.phc, winner.phi);
    }
}
