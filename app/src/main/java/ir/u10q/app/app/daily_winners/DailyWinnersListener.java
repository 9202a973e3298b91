/*
 * A listener that overrides neither default drops failures, because onMessage forwards to an empty
 * onSubmitFailed.
 */
package ir.u10q.app.app.daily_winners;

/**
 * Told the daily question's winners; a failure comes as onMessage or onSubmitFailed, whichever the
 * screen takes.
 */
public interface DailyWinnersListener<T> {
    void showWinners(T winners);

    default void onMessage(String message) {
        onSubmitFailed(message);
    }

    default void onSubmitFailed(String message) {
    }
}
