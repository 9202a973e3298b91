/*
 * Sends the entered code to the sign-in endpoint and, on success, stores the returned session
 * before passing the response on. A failure goes to the caller's callback unchanged.
 */
package ir.u10q.app.app.check_code;

import ir.u10q.app.app.splash.SplashModel;
import ir.u10q.app.model.JResSessionStart;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeInteractor {

    /** The server matches the code to the number this session knocked with; a signed-in session is stored. */
    public void login(String code, final ApiCallback<JResSessionStart> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("cd", code);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so login declares nothing and
            // callers never see it as a failure callback.
            throw new IllegalStateException(e);
        }
        ApiClient.send(ApiConfig.loginUrl, body, JResSessionStart.class, new ApiCallback<JResSessionStart>() {
            @Override
            public void onSuccess(JResponse<JResSessionStart> response) {
                // The session is stored first, so whatever the caller does on success already
                // finds it saved.
                SplashModel.save(response.result);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(JResponse<JResSessionStart> response) {
                callback.onFailure(response);
            }
        });
    }
}
