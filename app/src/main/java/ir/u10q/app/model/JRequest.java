/*
 * Bundles three values and serialises them as a JSONObject keyed cp, mn and ag.
 */
package ir.u10q.app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JRequest {
    public String cp;
    public String mn;
    public JSONObject ag;

    public JRequest(String cp, String mn, JSONObject ag) {
        super();
        this.cp = cp;
        this.mn = mn;
        this.ag = ag;
    }

    /**
     * Builds a new object on every call. JSONObject.put with a null value removes the key, so a
     * null field is left out.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonData = new JSONObject();

        jsonData.put("cp", this.cp);
        jsonData.put("mn", this.mn);
        jsonData.put("ag", this.ag);

        return jsonData;
    }
}
