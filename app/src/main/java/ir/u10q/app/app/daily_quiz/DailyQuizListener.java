/*
 * Told the outcome of posting a daily quiz answer, with a message either way.
 */
package ir.u10q.app.app.daily_quiz;

public interface DailyQuizListener {
    void onAnswerSubmitted(String response);

    void onSubmitFailed(String message);
}
