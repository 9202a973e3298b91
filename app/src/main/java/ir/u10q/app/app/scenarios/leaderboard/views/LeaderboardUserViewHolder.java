/*
 * Wraps one leaderboard user row for RecyclerView and exposes its root view in a public final
 * field for binding code.
 */
package ir.u10q.app.app.scenarios.leaderboard.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LeaderboardUserViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;

    public LeaderboardUserViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
