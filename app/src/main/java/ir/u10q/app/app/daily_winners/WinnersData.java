package ir.u10q.app.app.daily_winners;

import ir.u10q.app.model.JWinnersDaily;

import java.util.ArrayList;

/** The daily winners and the text shown with them. */
public class WinnersData {
    private final ArrayList<JWinnersDaily> winners;
    private final String reward;

    public WinnersData() {
        this(new ArrayList<>(), "");
    }

    public WinnersData(ArrayList<JWinnersDaily> winners, String reward) {
        this.winners = winners;
        this.reward = reward;
    }

    public ArrayList<JWinnersDaily> getWinners() {
        return winners;
    }

    public String getReward() {
        return reward;
    }
}
