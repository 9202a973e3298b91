/*
 * The intro screen's outcomes: an error message, or a quiz type to open.
 */
package ir.u10q.app.app.intro;

public interface IntroView {
    void onFailure(String error_message);

    void openMatch(String quiz_type);
}
