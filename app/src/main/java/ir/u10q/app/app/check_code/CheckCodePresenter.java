/*
 * Turns the sign-in outcome into one of three view calls: verified, failed with a chance to retry,
 * or sent back for a new code. Every call passes the server's message.
 */
package ir.u10q.app.app.check_code;

import ir.u10q.app.model.JResSessionStart;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

/**
 * Signs in with the code sent to the number. A wrong code may be tried again; no code, an expired
 * one or too many wrong tries (1101-1103) send the user back to enter the number.
 */
public class CheckCodePresenter {
    private final CheckCodeView view;
    private final CheckCodeInteractor interactor;

    public CheckCodePresenter(CheckCodeView view, CheckCodeInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void verifyCode(String code) {
        interactor.login(code, new ApiCallback<JResSessionStart>() {
            @Override
            public void onSuccess(JResponse<JResSessionStart> response) {
                view.onCodeVerified(response.message);
            }

            @Override
            public void onFailure(JResponse<JResSessionStart> response) {
                // Both ends are included: 1101 and 1103 go to onResendCode, while 1100 or 1104
                // fall through to onCodeFailed.
                if (response.code >= 1101 && response.code <= 1103) {
                    view.onResendCode(response.message);
                } else {
                    view.onCodeFailed(response.message);
                }
            }
        });
    }
}
