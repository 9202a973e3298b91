/*
 * Fetches the referral info and the list of referred users from two endpoints, each with an empty
 * JSON body. The caller's callback and the class to parse into go straight to ApiClient.
 */
package ir.u10q.app.app.invite;

import ir.u10q.app.model.JInviteInfo;
import ir.u10q.app.model.JInviteRefer;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONObject;

public class InviteRepository {
    public void info(ApiCallback<JInviteInfo> callback) {
        ApiClient.send(ApiConfig.referInfoUrl, new JSONObject(), JInviteInfo.class, callback);
    }

    public void referreds(ApiCallback<JInviteRefer> callback) {
        ApiClient.send(ApiConfig.referredsUrl, new JSONObject(), JInviteRefer.class, callback);
    }
}
