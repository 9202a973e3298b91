/*
 * Posts the player's choice for a daily question and passes the server's message to the listener,
 * whether the post succeeds or fails.
 */
package ir.u10q.app.app.daily_quiz;

import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

public class DailyQuizPresenter {
    private final DailyQuizListener listener;
    private final DailyQuizRepository repository;

    public DailyQuizPresenter(DailyQuizListener listener, DailyQuizRepository repository) {
        this.listener = listener;
        this.repository = repository;
    }

    /** answer: 1-4, the option's place. */
    public void submitAnswer(int answer, String questionId) {
        repository.answer(answer, questionId, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                // Only the message is used here; the repository asks for no result type.
                listener.onAnswerSubmitted(response.message);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                listener.onSubmitFailed(response.message);
            }
        });
    }
}
