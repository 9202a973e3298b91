/*
 * Relays the device fields from sendDeviceInfo to SplashModel.startSession and turns the
 * asynchronous answer into view calls. On success the view first receives the whole result as JSON
 * and the daily-question status, then exactly one navigation call carrying the server's message.
 * On failure it receives the response code as text and then the message.
 */
package ir.u10q.app.app.splash;

import ir.u10q.app.model.JResSessionStart;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.JsonParser;

/**
 * Starts a session with the device's info; the answer is stored, then the screen is told where to
 * go: no user signs in from the start, a user without a username picks one, anyone else goes home.
 */
public class SplashPresenter {
    private final SplashCallback view;
    private final SplashModel model;

    public SplashPresenter(SplashCallback view, SplashModel model) {
        this.view = view;
        this.model = model;
    }

    public void sendDeviceInfo(String platform, String build, String deviceId, String deviceName, String os) {
        model.startSession(platform, build, deviceId, deviceName, os, new ApiCallback<JResSessionStart>() {
            @Override
            public void onSuccess(JResponse<JResSessionStart> response) {
                JResSessionStart result = response.result;
                // Saved before any view call, so whatever the navigation opens runs after the
                // store has been written.
                SplashModel.save(result);
                view.onSplashResult(JsonParser.getInstance().toJson(result));
                // An answer without a daily question yields an empty string, so onDailyCheck never
                // receives null.
                view.onDailyCheck(result.dailyQuestion == null ? "" : String.valueOf(result.dailyQuestion.status));
                // The user must be tested for null here before its username is read in the next
                // branch.
                if (result.session.user == null) {
                    view.navigateToMain(response.message);
                } else if (result.session.user.username == null || result.session.user.username.isEmpty()) {
                    view.navigateToUserName(response.message);
                } else {
                    view.navigateToHome(response.message);
                }
            }

            @Override
            public void onFailure(JResponse<JResSessionStart> response) {
                view.onSplashError(String.valueOf(response.code));
                view.showError(response.message);
            }
        });
    }
}
