/*
 * Screen actions the match presenter drives. Each success or failure of an answer, a life use or a
 * comment maps to one method here, with the server's message where one is given.
 */
package ir.u10q.app.app.match;

import ir.u10q.app.model.JVpn;

public interface MatchView {
    void showAnswerSelected(String answer);

    /** The answer came too late: no question is open. */
    void onTimeOut(String message);

    /** A life was used: the player is back in the game. */
    void consumeLife(String message);

    void showLifeWarning(String message);

    void clearCommentText(String message);

    /** Comments are closed. */
    void hideCommentInput();

    void showVpnWarning(JVpn vpnInfo);
}
