/*
 * Checks a typed name through the inherited profile search and saves the chosen referrer as the rr
 * profile field. Results, or the server's messages, go to the view.
 */
package ir.u10q.app.app.check_referrer;

import ir.u10q.app.model.JCheckUser;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

public class CheckReferrerPresenter {
    private final CheckReferrerView view;
    private final CheckReferrerInteractor interactor;

    public CheckReferrerPresenter(CheckReferrerView view, CheckReferrerInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void checkUserName(String username) {
        interactor.check(username, new ApiCallback<JCheckUser>() {
            @Override
            public void onSuccess(JResponse<JCheckUser> response) {
                // This is the JCheckUser built by CheckUsernameModel.check, holding only isOK and
                // exists, never the raw search list.
                view.onUserChecked(response.result);
            }

            @Override
            public void onFailure(JResponse<JCheckUser> response) {
                view.onNameError(response.message);
            }
        });
    }

    public void submitReferrer(String referrer) {
        // rr is the key of the one field the profile edit request receives.
        interactor.save("rr", referrer, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                // On success only the response code, as text, reaches the view; the message is not
                // passed.
                view.onReferrerSaved(String.valueOf(response.code));
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                view.onReferrerFailed(response.message);
            }
        });
    }
}
