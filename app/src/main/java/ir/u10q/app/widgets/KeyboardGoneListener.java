/*
 * A callback made only of defaults. getActivity falls through to getHostActivity, which gives null
 * unless the host overrides one of them, and the three notices do nothing.
 */
package ir.u10q.app.widgets;

import android.app.Activity;

/**
 * Told by MyEditText2 when back hides the keyboard. The host gives its activity as getActivity or
 * getHostActivity, and may hear about the comment it was writing.
 */
public interface KeyboardGoneListener {
    default Activity getActivity() {
        return getHostActivity();
    }

    default Activity getHostActivity() {
        return null;
    }

    default void onKeyboardGone() {
    }

    default void onCommentSent(String comment) {
    }

    default void onCommentCanceled(String comment) {
    }
}
