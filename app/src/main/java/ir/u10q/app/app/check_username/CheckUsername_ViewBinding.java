/*
 * Binds the six widget fields of a CheckUsername screen to views in its inflated layout, and
 * clears them again on unbind. The constructor fills every field before the activity uses them,
 * and unbind may run only once per binding.
 */
package ir.u10q.app.app.check_username;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class CheckUsername_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and held until unbind. Null marks the bindings as already cleared.
     */
    private CheckUsername target;

    /**
     * Each findRequiredViewAsType throws if the id is missing from the layout or has another type.
     * The quoted field name appears in that error.
     */
    public CheckUsername_ViewBinding(CheckUsername target, View source) {
        this.target = target;

        // The ids must exist in check_username, which onCreate inflates before binding.
        target.edt_checkUser = Utils.findRequiredViewAsType(source, R.id.edt_checkUser, "field 'edt_checkUser'", EditText.class);
        target.btn_editProfile = Utils.findRequiredViewAsType(source, R.id.btn_editProfile, "field 'btn_editProfile'", Button.class);
        target.txt_result_checkUser = Utils.findRequiredViewAsType(source, R.id.txt_result_checkUser, "field 'txt_result_checkUser'", TextView.class);
        target.img_error_checkUser = Utils.findRequiredViewAsType(source, R.id.img_error_checkUser, "field 'img_error_checkUser'", ImageView.class);
        target.img_checked_checkUser = Utils.findRequiredViewAsType(source, R.id.img_checked_checkUser, "field 'img_checked_checkUser'", ImageView.class);
        target.Progress_checkUser = Utils.findRequiredViewAsType(source, R.id.Progress_checkUser, "field 'Progress_checkUser'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CheckUsername target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binder drops its reference to the activity even though the fields
        // below are nulled next.
        this.target = null;

        // Once these fields are null, any CheckUsername method that touches them, such as
        // showCheckResult, would throw if called.
        target.edt_checkUser = null;
        target.btn_editProfile = null;
        target.txt_result_checkUser = null;
        target.img_error_checkUser = null;
        target.img_checked_checkUser = null;
        target.Progress_checkUser = null;
    }
}
