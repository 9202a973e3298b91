/*
 * Rows for the daily winners, each showing the user's name, answer time and picture values.
 */
package ir.u10q.app.app.daily_winners;

import android.content.Context;

import ir.u10q.app.model.JWinnersDaily;
import ir.u10q.app.widgets.RowAdapter;

public class DailyWinnersAdapter extends RowAdapter<JWinnersDaily> {
    public DailyWinnersAdapter(Context context, WinnersData data) {
        // The list comes from WinnersData, whose no-argument form gives no rows.
        super(context, data.getWinners());
    }

    @Override
    protected void bind(Row row, JWinnersDaily winner, int position) {
        row.show(winner.user.username, winner.answeredAt, winner.user.avatar, winner.user.phc, winner.user.phi);
    }
}
