/*
 * Checks whether a name is taken by running a profile search and reducing the returned users to a
 * JCheckUser. It also saves single profile fields through the edit endpoint. Both requests build
 * their one-key body with body, and subclasses inherit check and save unchanged.
 */
package ir.u10q.app.app.check_username;

import ir.u10q.app.model.JCheckUser;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.model.JUser;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.UserProfile;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUsernameModel {

    /**
     * The search reply is read into this shape; users may be null, and check allows for that.
     */
    static class SearchResult {
        ArrayList<JUser> users;
    }

    /**
     * Looks the name up with the profile search: isOK when it is the signed-in user's own name,
     * exists when another user has exactly that username (any case).
     */
    public void check(final String username, final ApiCallback<JCheckUser> callback) {
        ApiClient.send(ApiConfig.profileSearchUrl, body("kw", username), SearchResult.class, new ApiCallback<SearchResult>() {
            @Override
            public void onSuccess(JResponse<SearchResult> response) {
                JCheckUser checkUser = new JCheckUser();
                // Example: own name "quiz1" and typed "QUIZ1" give isOK true, and the loop below
                // is then skipped, so exists is left unset.
                checkUser.isOK = username.equalsIgnoreCase(UserProfile.getInstance().getUsername());
                if (!checkUser.isOK && response.result != null && response.result.users != null) {
                    for (JUser user : response.result.users) {
                        // |= keeps exists true once any user matches, and the loop still runs
                        // through every user; a null result or null users leave exists unset.
                        checkUser.exists |= username.equalsIgnoreCase(user.username);
                    }
                }
                // The search's code and message are kept; only the result is replaced by the
                // check.
                callback.onSuccess(new JResponse<>(response.code, response.message, checkUser));
            }

            @Override
            public void onFailure(JResponse<SearchResult> response) {
                // The search result is dropped, so onFailure receivers always get null in result.
                callback.onFailure(new JResponse<>(response.code, response.message, null));
            }
        });
    }

    /** Edits one profile field: un (username) or rr (referrer). */
    public void save(String key, String value, ApiCallback<Object> callback) {
        ApiClient.send(ApiConfig.profileEditUrl, body(key, value), null, callback);
    }

    static JSONObject body(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
