/*
 * Groups a JBoard and a JLeaderboard, both null by default.
 */
package ir.u10q.app.model;

public class JResWinnerList {
    public JBoard board;
    public JLeaderboard leaderboard;
    public JResWinnerList(){

    }
}
