/*
 * Requests the news from the news endpoint with an empty body, leaving parsing into JResNews to
 * ApiClient.
 */
package ir.u10q.app.app.news;

import ir.u10q.app.model.JResNews;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;

import org.json.JSONObject;

public class NewsModel {
    /** The first page of the user's news; the server marks them seen. */
    public void load(ApiCallback<JResNews> callback) {
        ApiClient.send(ApiConfig.newsUrl, new JSONObject(), JResNews.class, callback);
    }
}
