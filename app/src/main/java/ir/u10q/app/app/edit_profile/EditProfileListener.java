/*
 * Told the new avatar after a profile refresh, or the failure message.
 */
package ir.u10q.app.app.edit_profile;

public interface EditProfileListener {
    void onSuccess(String s);

    void onFailure(String s);
}
