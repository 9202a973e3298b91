/*
 * One click listener class that stands for three actions on a ProfileFragment, chosen by kind.
 * Kind 0 asks the fragment's logic to pick an image, kind 1 asks it to capture one, and kind 2
 * hides the fragment's avatar dialog if there is one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import ir.u10q.app.app.scenarios.profile.ProfileFragment;

public final class ProfileAvatarClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int kind;
    public final Object target;

    /**
     * Both values are fixed here, and a kind other than 0, 1 or 2 fails only when clicked, not
     * when the listener is built.
     */
    public ProfileAvatarClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // The target must be a ProfileFragment for every known kind.
            case 0:
                ((ProfileFragment) this.target).logic.pickImage();
                return;
            case 1:
                ((ProfileFragment) this.target).logic.captureImage();
                return;
            case 2:
                // With no avatar dialog, the click does nothing.
                Dialog avatarDialog = ((ProfileFragment) this.target).getAvatarDialog();
                if (avatarDialog != null) {
                    // hide() keeps the dialog instance so it can be shown again, unlike dismiss().
                    avatarDialog.hide();
                    return;
                }
                return;
            // Unknown kinds throw a NullPointerException.
            default:
                throw null;
        }
    }
}
