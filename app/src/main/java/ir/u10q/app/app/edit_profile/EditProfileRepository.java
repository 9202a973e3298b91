/*
 * Fetches the profile with an empty body; the reply's user field is read into the Profile wrapper.
 */
package ir.u10q.app.app.edit_profile;

import ir.u10q.app.model.JUser;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONObject;

public class EditProfileRepository {
    static class Profile {
        JUser user;
    }

    public void profile(ApiCallback<Profile> callback) {
        ApiClient.send(ApiConfig.profileGetUrl, new JSONObject(), Profile.class, callback);
    }
}
