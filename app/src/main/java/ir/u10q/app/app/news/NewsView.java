/*
 * The news screen's two outcomes: a loaded result of type T, or an error text.
 */
package ir.u10q.app.app.news;

public interface NewsView<T> {
    void showNews(T response);

    void showError(String str);
}
