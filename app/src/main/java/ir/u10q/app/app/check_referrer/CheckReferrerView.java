/*
 * Callbacks for the referrer screen: the name check result, the save outcome and error messages.
 */
package ir.u10q.app.app.check_referrer;

import ir.u10q.app.model.JCheckUser;

public interface CheckReferrerView {
    void onUserChecked(JCheckUser jCheckUser);

    void onReferrerSaved(String str);

    void onReferrerFailed(String str);

    void onNameError(String str);
}
