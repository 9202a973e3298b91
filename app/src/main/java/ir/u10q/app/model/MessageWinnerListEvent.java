/*
 * Event that adds one JResWinnerList payload, stored in the field named leaderboard.
 */
package ir.u10q.app.model;

public class MessageWinnerListEvent extends MessageEvent {

    public JResWinnerList leaderboard;

    public MessageWinnerListEvent(MessageEventType type, JResWinnerList leaderboard) {
        super(type);
        this.leaderboard=leaderboard;
    }
}
