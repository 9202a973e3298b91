/*
 * Receives the parsed lives info for the screen; GetLifePresenter uses JResBuyLifeInfo as T.
 */
package ir.u10q.app.app.get_life;

public interface LifeInfoCallback<T> {
    void showLifeInfo(T info);

    void onDailyRefresh(String code);
}
