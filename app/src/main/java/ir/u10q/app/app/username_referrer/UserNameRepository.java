/*
 * Builds the profile-edit JSON body and sends it through ApiClient to ApiConfig.profileEditUrl. It
 * wraps the caller's callback, so the local profile is updated before the caller hears of success,
 * while failures pass through untouched.
 */
package ir.u10q.app.app.username_referrer;

import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNameRepository {

    /** un, and rr only when a referrer is given; the referrer is kept once the server accepts it. */
    public void editProfile(String username, final String referrer, final ApiCallback<Object> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("un", username);
            // isEmpty is called here and again on success, so referrer must be non-null.
            if (!referrer.isEmpty()) {
                body.put("rr", referrer);
            }
        } catch (JSONException e) {
            // org.json's put throws only for a null key or a non-finite number, and neither can
            // occur here, so this is treated as a programming error.
            throw new IllegalStateException(e);
        }
        ApiClient.send(ApiConfig.profileEditUrl, body, null, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                if (!referrer.isEmpty()) {
                    UserProfile.getInstance().setReferrer(referrer);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                callback.onFailure(response);
            }
        });
    }
}
