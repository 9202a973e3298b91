/*
 * Passes the two form values straight to UserNameRepository.editProfile and maps its answer to the
 * view: onNameSaved on success or showError on failure, each given only the server's message.
 */
package ir.u10q.app.app.username_referrer;

import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

/**
 * Saves the chosen username, and the referrer when one is given, on the user's profile.
 */
public class UserNamePresenter {
    private final UserNameView view;
    private final UserNameRepository repository;

    public UserNamePresenter(UserNameView view, UserNameRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * The referrer is passed on unchanged, so an empty string, not null, means no referrer,
     * because the repository calls isEmpty on it.
     */
    public void submitProfile(String username, String referrer) {
        repository.editProfile(username, referrer, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                view.onNameSaved(response.message);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                view.showError(response.message);
            }
        });
    }
}
