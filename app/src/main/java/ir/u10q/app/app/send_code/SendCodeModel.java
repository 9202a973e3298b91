/*
 * Builds single-field JSON bodies and posts them. The phone goes under mb to the knock endpoint,
 * and the push token goes under pt to its own endpoint. A null response class is passed, since
 * neither caller reads a result.
 */
package ir.u10q.app.app.send_code;

import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeModel {

    public void knock(String phone, ApiCallback<Object> callback) {
        ApiClient.send(ApiConfig.knockUrl, body("mb", phone), null, callback);
    }

    public void setPushToken(String token, ApiCallback<Object> callback) {
        ApiClient.send(ApiConfig.pushTokenUrl, body("pt", token), null, callback);
    }

    static JSONObject body(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
