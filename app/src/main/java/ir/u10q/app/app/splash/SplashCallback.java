/*
 * Every method has an empty default, so an implementer overrides only what it needs and every
 * other call does nothing. The string each one gets is a reason, a message, a code or raw JSON, as
 * its parameter name says.
 */
package ir.u10q.app.app.splash;

/**
 * What a session start tells its screen. Each screen takes the calls it needs: the splash moves
 * on by the answer, home checks the daily question, the life screen hears the result.
 */
public interface SplashCallback {
    default void navigateToHome(String reason) {
    }

    default void navigateToMain(String reason) {
    }

    default void navigateToUserName(String reason) {
    }

    default void showError(String errorType) {
    }

    default void onDailyCheck(String message) {
    }

    default void onSplashResult(String json) {
    }

    default void onSplashError(String code) {
    }

    default void onSplashWarning(String code) {
    }

    default void onSplashInfo(String code) {
    }
}
