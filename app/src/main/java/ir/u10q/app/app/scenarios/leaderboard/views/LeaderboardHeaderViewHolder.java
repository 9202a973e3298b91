/*
 * Wraps a leaderboard header row for RecyclerView, keeping its root view and the
 * LeaderboardFragment in public final fields so binding code can reach both without extra lookups.
 */
package ir.u10q.app.app.scenarios.leaderboard.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ir.u10q.app.app.scenarios.leaderboard.LeaderboardFragment;

public final class LeaderboardHeaderViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final LeaderboardFragment fragment;

    public LeaderboardHeaderViewHolder(View rootView, LeaderboardFragment fragment) {
        super(rootView);
        this.rootView = rootView;
        this.fragment = fragment;
    }
}
