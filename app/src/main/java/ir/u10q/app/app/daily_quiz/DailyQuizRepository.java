/*
 * Builds the daily answer body from the question id under qi and the option number under ai, then
 * sends it.
 */
package ir.u10q.app.app.daily_quiz;

import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyQuizRepository {
    public void answer(int answer, String questionId, ApiCallback<Object> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("qi", questionId).put("ai", answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // No result class is given; callers read only the message.
        ApiClient.send(ApiConfig.dailyAnswerUrl, body, null, callback);
    }
}
