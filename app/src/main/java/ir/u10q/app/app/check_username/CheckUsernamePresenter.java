/*
 * Checks a proposed username and saves it as the un profile field, reporting each outcome to
 * CheckUsernameView.
 */
package ir.u10q.app.app.check_username;

import ir.u10q.app.model.JCheckUser;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

public class CheckUsernamePresenter {
    private final CheckUsernameView view;
    private final CheckUsernameModel model;

    public CheckUsernamePresenter(CheckUsernameView view, CheckUsernameModel model) {
        this.view = view;
        this.model = model;
    }

    public void checkUsername(String username) {
        model.check(username, new ApiCallback<JCheckUser>() {
            @Override
            public void onSuccess(JResponse<JCheckUser> response) {
                // On an own-name match isOK is true and exists was never computed, so a view
                // should read isOK first.
                view.showCheckResult(response.result);
            }

            @Override
            public void onFailure(JResponse<JCheckUser> response) {
                view.onCheckError(response.message);
            }
        });
    }

    public void saveUsername(String username) {
        model.save("un", username, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                // The view receives the response code as text, not the message.
                view.onSaveSuccess(String.valueOf(response.code));
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                view.onSaveError(response.message);
            }
        });
    }
}
