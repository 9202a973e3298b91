/*
 * Callbacks for the home screen. Every method takes one string, whose meaning depends on the call.
 */
package ir.u10q.app.app.home;

public interface HomeView {
    void onLoading(String message);

    void onLoaded(String message);

    void onError(String message);

    /** The quiz is joined: the match can open. */
    void onQuizReady(String message);

    void onPushTokenReceived(String message);

    void onPushTokenError(String message);

    void onHidden(String message);
}
