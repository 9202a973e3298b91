/*
 * Wraps a single key and value into an argument object. It sends that object with cp and mn as a
 * JRequest, through sendRequest on the current context's application object.
 */
package ir.u10q.app.app.match;

import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.model.JRequest;
import ir.u10q.app.util.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInteractor {
    /** Sends cp/mn with one argument (or none) over the application's socket. */
    public void request(String cp, String mn, String key, Object value, ApiCallback<Object> callback) {
        JSONObject ag = new JSONObject();
        try {
            // A null key leaves the argument object empty; continueGame sends it that way.
            if (key != null) {
                ag.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ((BaseActivity) BaseActivity.getCurrentContext().getApplicationContext()).sendRequest(new JRequest(cp, mn, ag), Object.class, callback);
    }
}
