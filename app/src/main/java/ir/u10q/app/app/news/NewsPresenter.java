/*
 * Loads news through NewsModel. The parsed result goes to showNews, or the response message goes
 * to showError. Nothing is cached, so each loadNews call makes a new request.
 */
package ir.u10q.app.app.news;

import ir.u10q.app.model.JResNews;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

public class NewsPresenter {
    private final NewsView<JResNews> view;
    private final NewsModel model;

    public NewsPresenter(NewsView<JResNews> view, NewsModel model) {
        this.view = view;
        this.model = model;
    }

    public void loadNews() {
        model.load(new ApiCallback<JResNews>() {
            @Override
            public void onSuccess(JResponse<JResNews> response) {
                view.showNews(response.result);
            }

            @Override
            public void onFailure(JResponse<JResNews> response) {
                view.showError(response.message);
            }
        });
    }
}
