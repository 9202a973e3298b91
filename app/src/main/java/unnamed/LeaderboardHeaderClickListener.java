/*
 * Switches the leaderboard header between its two pages: kind 0 calls the holder fragment's
 * showFirstPage and kind 1 its showSecondPage.
 */
package unnamed;

import android.view.View;

import ir.u10q.app.app.scenarios.leaderboard.views.LeaderboardHeaderViewHolder;

public final class LeaderboardHeaderClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int kind;
    /**
     * Cast to LeaderboardHeaderViewHolder in both branches, so it must be one.
     */
    public final Object target;

    public LeaderboardHeaderClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            LeaderboardHeaderViewHolder leaderboardHeaderViewHolder = (LeaderboardHeaderViewHolder) this.target;
            leaderboardHeaderViewHolder.fragment.showFirstPage();
        } else if (i == 1) {
            LeaderboardHeaderViewHolder leaderboardHeaderViewHolder2 = (LeaderboardHeaderViewHolder) this.target;
            leaderboardHeaderViewHolder2.fragment.showSecondPage();
        } else {
            // Any other kind throws NullPointerException.
            throw null;
        }
    }
}
