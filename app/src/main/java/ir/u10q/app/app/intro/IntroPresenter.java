/*
 * Asks IntroRepository to join the given quiz and passes the joined quiz's status to the view, or
 * the failure message.
 */
package ir.u10q.app.app.intro;

import ir.u10q.app.model.JResJoinQuiz;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

/**
 * Joins the quiz that has started; once joined the screen opens the match.
 */
public class IntroPresenter {
    private final IntroView view;
    private final IntroRepository repository;

    public IntroPresenter(IntroView view, IntroRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void joinQuiz(String quizId) {
        repository.join(quizId, new ApiCallback<JResJoinQuiz>() {
            @Override
            public void onSuccess(JResponse<JResJoinQuiz> response) {
                // When the reply has no quiz, an empty string is passed instead of a status, so
                // openMatch never receives null from this path.
                view.openMatch(response.result.quiz == null ? "" : response.result.quiz.status);
            }

            @Override
            public void onFailure(JResponse<JResJoinQuiz> response) {
                view.onFailure(response.message);
            }
        });
    }
}
