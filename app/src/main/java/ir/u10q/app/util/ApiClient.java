/*
 * Sends a POST request built from a JSON object and turns the reply into a JResponse for an
 * ApiCallback. send copies the object's top-level keys into form params, attaches the stored
 * token, and queues the request on the queue held by the BaseActivity instance. Both the success
 * path and the error path pass the reply text to deliver, which parses the envelope and chooses
 * onSuccess or onFailure by its code.
 */
package ir.u10q.app.util;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.model.JResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the body's fields form-encoded over Volley, with the stored token in the "t" header, and
 * reads the reply's result as the given class.
 */
public class ApiClient {

    public static <T> void send(String url, JSONObject body, final Class<T> tClazz, final ApiCallback<T> callback) {
        final Map<String, String> params = new HashMap<>();
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text, so nested objects or arrays are sent as their
            // JSON string.
            params.put(key, body.optString(key));
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> deliver(response, tClazz, callback),
                error -> deliver(error.networkResponse == null ? null
                        : new String(error.networkResponse.data, StandardCharsets.UTF_8), tClazz, callback)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Headers are built again for each request, so the token is read at the moment
                // Volley asks for it.
                headers.put("t", UserProfile.getInstance().getToken());
                return headers;
            }
        };
        BaseActivity.getInstance().getRequestQueue().add(request);
    }

    /** No reply, or one that is not the envelope, is code 404 (no connection). */
    static <T> void deliver(String reply, Class<T> tClazz, ApiCallback<T> callback) {
        JsonObject envelope;
        try {
            envelope = JsonParser.getInstance().fromJson(reply, JsonObject.class);
            // Reading code inside the try makes a missing or non-numeric code fail here, so it
            // takes the 404 path along with any other parse error.
            envelope.get("code").getAsInt();
        } catch (RuntimeException e) {
            callback.onFailure(new JResponse<>(404, "ارتباط با سرور برقرار نشد", null));
            return;
        }
        JsonElement result = envelope.get("result"), message = envelope.get("message");
        JResponse<T> response = new JResponse<>(envelope.get("code").getAsInt(),
                message == null || message.isJsonNull() ? "" : message.getAsString(),
                result == null || result.isJsonNull() || tClazz == null ? null : JsonParser.getInstance().fromJson(result, tClazz));
        // A reply with code 3 and message x goes to onFailure carrying code 3 and message x.
        if (response.code == 0) {
            callback.onSuccess(response);
        } else {
            callback.onFailure(response);
        }
    }
}
