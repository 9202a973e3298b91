/*
 * Reloads the signed-in user's profile, saves it locally through SplashModel and reports the
 * avatar. The repository supplies the parsed Profile wrapper.
 */
package ir.u10q.app.app.edit_profile;

import ir.u10q.app.app.splash.SplashModel;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.model.JUser;
import ir.u10q.app.util.ApiCallback;

public class EditProfilePresenter {
    private final EditProfileListener listener;
    private final EditProfileRepository repository;

    public EditProfilePresenter(EditProfileListener listener, EditProfileRepository repository) {
        this.listener = listener;
        this.repository = repository;
    }

    /** Reads the profile again (after an avatar upload) and stores it. */
    public void refreshProfile() {
        repository.profile(new ApiCallback<EditProfileRepository.Profile>() {
            @Override
            public void onSuccess(JResponse<EditProfileRepository.Profile> response) {
                JUser user = response.result.user;
                // The user is saved before the listener is called, so the stored user already
                // matches the avatar the screen receives.
                SplashModel.saveUser(user);
                listener.onSuccess(user.avatar);
            }

            @Override
            public void onFailure(JResponse<EditProfileRepository.Profile> response) {
                listener.onFailure(response.message);
            }
        });
    }
}
