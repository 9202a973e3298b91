/*
 * Requests the daily winners with an empty JSON body and has the reply parsed as JDailyWinners for
 * the callback.
 */
package ir.u10q.app.app.daily_winners;

import ir.u10q.app.model.JDailyWinners;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONObject;

public class DailyWinnersRepository {
    /** The last daily question, with the users who answered it right. */
    public void winners(ApiCallback<JDailyWinners> callback) {
        ApiClient.send(ApiConfig.dailyWinnersUrl, new JSONObject(), JDailyWinners.class, callback);
    }
}
