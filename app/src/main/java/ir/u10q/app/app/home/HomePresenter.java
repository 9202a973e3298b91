/*
 * Joins a quiz and registers the push token for the home screen. A join is bracketed by onLoading
 * and onLoaded, then reported as ready or as an error.
 */
package ir.u10q.app.app.home;

import ir.u10q.app.model.JResJoinQuiz;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

public class HomePresenter {
    private final HomeView view;
    private final HomeModel model;

    public HomePresenter(HomeView view, HomeModel model) {
        this.view = view;
        this.model = model;
    }

    public void joinQuiz(String quizId) {
        // onLoading receives the quiz id, not a message, and is called before the request is sent.
        view.onLoading(quizId);
        model.join(quizId, new ApiCallback<JResJoinQuiz>() {
            @Override
            public void onSuccess(JResponse<JResJoinQuiz> response) {
                // onLoaded comes first on both paths, so loading always ends before the ready or
                // error call.
                view.onLoaded(response.message);
                view.onQuizReady(response.message);
            }

            @Override
            public void onFailure(JResponse<JResJoinQuiz> response) {
                view.onLoaded(response.message);
                view.onError(response.message);
            }
        });
    }

    public void sendPushToken(String token) {
        model.pushToken(token, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                // Passes back the token that was sent, not anything from the response.
                view.onPushTokenReceived(token);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                view.onPushTokenError(response.message);
            }
        });
    }
}
