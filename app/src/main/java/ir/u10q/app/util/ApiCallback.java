/*
 * A callback with one required method; onFailure forwards to onError, which does nothing by
 * default, so implementing only onSuccess silently drops failures.
 */
package ir.u10q.app.util;

import ir.u10q.app.model.JResponse;

/**
 * A reply with code 0 goes to onSuccess, any other to onFailure, which callers also write as onError.
 */
public interface ApiCallback<T> {
    void onSuccess(JResponse<T> response);

    default void onFailure(JResponse<T> response) {
        onError(response);
    }

    default void onError(JResponse<T> response) {
    }
}
