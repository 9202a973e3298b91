/*
 * A plain mutable holder. count is stored on its own and is not derived from the list. winners
 * starts as an empty list, so getWinners returns null only after setWinners(null).
 */
package ir.u10q.app.app.winners;

import ir.u10q.app.model.JWn;

import java.util.ArrayList;

/**
 * The winners of a quiz round: how many, who, and the award each got.
 */
public class WinnersList {
    private int count;
    private ArrayList<JWn> winners = new ArrayList<>();
    private String award;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<JWn> getWinners() {
        return winners;
    }

    public void setWinners(ArrayList<JWn> winners) {
        this.winners = winners;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }
}
