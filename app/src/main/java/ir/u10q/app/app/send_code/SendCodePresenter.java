/*
 * Sends the phone number and the push token through SendCodeModel and maps each outcome to
 * SendCodeView. The phone and token are captured as finals, so the view is given the very values
 * that were sent, not anything read from the response.
 */
package ir.u10q.app.app.send_code;

import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

/**
 * Asks the server to send a code to the number, and registers the device's push token.
 */
public class SendCodePresenter {
    private final SendCodeView view;
    private final SendCodeModel model;

    public SendCodePresenter(SendCodeView view, SendCodeModel model) {
        this.view = view;
        this.model = model;
    }

    public void sendCode(final String phone) {
        model.knock(phone, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                view.onCodeSent(phone);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                view.onCodeError(response.message);
            }
        });
    }

    public void sendPushToken(final String token) {
        model.setPushToken(token, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                // savePushToken runs only after the server accepts, so the token is saved only
                // once it is registered; a failure just shows the message.
                view.savePushToken(token);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                view.onMessage(response.message);
            }
        });
    }
}
