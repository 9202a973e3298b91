/*
 * Delegates to IntroRepository and SendCodeModel, creating a fresh one on each call, so it keeps
 * no state of its own.
 */
package ir.u10q.app.app.home;

import ir.u10q.app.app.intro.IntroRepository;
import ir.u10q.app.app.send_code.SendCodeModel;
import ir.u10q.app.model.JResJoinQuiz;
import ir.u10q.app.util.ApiCallback;

/** Joining a quiz and registering the push token, the same requests as the intro and sign-in screens. */
public class HomeModel {
    public void join(String quizId, ApiCallback<JResJoinQuiz> callback) {
        new IntroRepository().join(quizId, callback);
    }

    public void pushToken(String token, ApiCallback<Object> callback) {
        new SendCodeModel().setPushToken(token, callback);
    }
}
