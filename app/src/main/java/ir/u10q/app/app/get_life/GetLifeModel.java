/*
 * Sends the three lives requests: exchange info, turning income into lives, and buying a package.
 * The two requests that take input each build a one-key body.
 */
package ir.u10q.app.app.get_life;

import ir.u10q.app.model.JPackageBuy;
import ir.u10q.app.model.JResBuyLifeInfo;
import ir.u10q.app.model.JUser;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLifeModel {
    /**
     * The reply of income2life, read only for its updated user.
     */
    static class Exchange {
        JUser user;
    }

    public void info(ApiCallback<JResBuyLifeInfo> callback) {
        ApiClient.send(ApiConfig.exchangeInfoUrl, new JSONObject(), JResBuyLifeInfo.class, callback);
    }

    public void income2life(int count, ApiCallback<Exchange> callback) {
        ApiClient.send(ApiConfig.income2lifeUrl, body("lc", count), Exchange.class, callback);
    }

    public void buy(String packageId, ApiCallback<JPackageBuy> callback) {
        ApiClient.send(ApiConfig.packageBuyUrl, body("pi", packageId), JPackageBuy.class, callback);
    }

    /**
     * value is an Object so that the int count and the string id can share one helper. The count
     * is boxed to Integer, so lc is sent as a number.
     */
    static JSONObject body(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
