/*
 * Callbacks from CheckCodePresenter, each carrying the server's message about the sign-in code.
 */
package ir.u10q.app.app.check_code;

public interface CheckCodeView {
    void onCodeVerified(String str);

    void onCodeFailed(String str);

    /** The code can no longer be used: the number has to be sent again. */
    void onResendCode(String str);
}
