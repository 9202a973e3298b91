/*
 * The no-argument constructor starts with an empty list. getWinners returns the held list itself,
 * so changes made through it are seen by every holder.
 */
package ir.u10q.app.app.winner_list;

import ir.u10q.app.model.JWinnerList;

import java.util.ArrayList;

/** The leaderboard rows after the first three. */
public class WinnerListModel {
    private final ArrayList<JWinnerList> winners;

    public WinnerListModel() {
        this(new ArrayList<>());
    }

    public WinnerListModel(ArrayList<JWinnerList> winners) {
        this.winners = winners;
    }

    public ArrayList<JWinnerList> getWinners() {
        return winners;
    }
}
