/*
 * Builds the leaderboard request, with the period in the body under lt. ApiClient posts it to
 * ApiConfig.leaderboardUrl, parses the answer as JResWinnerList and reports to the given callback;
 * a JSONException from put is rethrown unchecked.
 */
package ir.u10q.app.app.winner_list;

import ir.u10q.app.model.JResWinnerList;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class WinnerListCallback {
    public void leaderboard(int period, ApiCallback<JResWinnerList> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("lt", period);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.send(ApiConfig.leaderboardUrl, body, JResWinnerList.class, callback);
    }
}
