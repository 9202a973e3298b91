/*
 * Callbacks from CheckUsernamePresenter: the check result, a code on a successful save, and error
 * messages.
 */
package ir.u10q.app.app.check_username;

import ir.u10q.app.model.JCheckUser;

public interface CheckUsernameView {
    void showCheckResult(JCheckUser checkUser);

    void onCheckError(String message);

    void onSaveSuccess(String code);

    void onSaveError(String message);
}
