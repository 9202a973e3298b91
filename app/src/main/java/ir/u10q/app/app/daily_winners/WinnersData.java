/*
 * Holds the winners list and start date as given. getWinners returns that same list, so changes
 * made through it are seen by every holder.
 */
package ir.u10q.app.app.daily_winners;

import ir.u10q.app.model.JWinnersDaily;

import java.util.ArrayList;

/** The daily winners and the start date of the question they answered. */
public class WinnersData {
    private final ArrayList<JWinnersDaily> winners;
    private final String startDate;

    /**
     * Gives an empty list and an empty date, so an adapter built from it has no rows.
     */
    public WinnersData() {
        this(new ArrayList<>(), "");
    }

    public WinnersData(ArrayList<JWinnersDaily> winners, String startDate) {
        this.winners = winners;
        this.startDate = startDate;
    }

    public ArrayList<JWinnersDaily> getWinners() {
        return winners;
    }

    public String getStartDate() {
        return startDate;
    }
}
