/*
 * The code screen's outcomes: a message, a sent code, an error, or a registered token.
 */
package ir.u10q.app.app.send_code;

public interface SendCodeView {
    void onMessage(String message);

    void onCodeSent(String phoneNumber);

    void onCodeError(String errorMessage);

    void savePushToken(String token);
}
