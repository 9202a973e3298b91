/*
 * Joins a quiz by sending its id under key qi to the join endpoint. On success, saveJoin stores
 * the result locally and only then hands the response to the caller's callback; a failure is
 * passed straight on. saveJoin is static and needs no instance, so it can store any JResJoinQuiz
 * the same way. It writes through AppSettings and Hawk.
 */
package ir.u10q.app.app.intro;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.model.JResJoinQuiz;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroRepository {

    public void join(String quizId, final ApiCallback<JResJoinQuiz> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("qi", quizId);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither can
            // happen with a fixed key and a string value, so the checked exception becomes an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        ApiClient.send(ApiConfig.quizJoinUrl, body, JResJoinQuiz.class, new ApiCallback<JResJoinQuiz>() {
            @Override
            public void onSuccess(JResponse<JResJoinQuiz> response) {
                // Saving runs before the caller is told, so the stored values are already in place
                // when the callback runs.
                saveJoin(response.result);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(JResponse<JResJoinQuiz> response) {
                callback.onFailure(response);
            }
        });
    }

    /** Stores what the match screen reads when it opens: stream, player settings, award rules, state. */
    public static void saveJoin(JResJoinQuiz join) {
        // The stream and award keys are written only when their blocks are present; otherwise the
        // earlier values stay.
        if (join.quiz != null && join.quiz.stream != null) {
            AppSettings.getInstance().setStreamUrl(join.quiz.stream.link);
            Hawk.put("playerSettings", JsonParser.getInstance().toJson(join.quiz.stream.playerSettings));
        }
        if (join.quiz != null && join.quiz.award != null) {
            Hawk.put("award-winQ", join.quiz.award.winQ);
            Hawk.put("award-type", join.quiz.award.type);
        }
        // A missing history or comments block counts as true, so the defaults are in game and
        // comments visible.
        Hawk.put("userIngame", join.history == null || join.history.inGame);
        Hawk.put("comment_visibility", join.comments == null || join.comments.visibility);
    }
}
