/*
 * Both callbacks receive the server's message text from UserNamePresenter.
 */
package ir.u10q.app.app.username_referrer;

public interface UserNameView {
    void onNameSaved(String response);

    void showError(String errorType);
}
