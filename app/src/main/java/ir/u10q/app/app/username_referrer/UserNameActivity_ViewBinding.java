/*
 * Attaches the eleven views of UserNameActivity's layout to its fields and clears them again. The
 * constructor looks up each ID in the source view and assigns it straight to the activity's
 * fields, so those fields cannot be private. unbind sets the same eleven fields to null.
 */
package ir.u10q.app.app.username_referrer;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class UserNameActivity_ViewBinding implements Unbinder {
    private UserNameActivity target;

    public UserNameActivity_ViewBinding(UserNameActivity target, View source) {
        this.target = target;

        target.txt_toolbar_username = Utils.findRequiredViewAsType(source, R.id.txt_toolbar_username, "field 'txt_toolbar_username'", TextView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", EditText.class);
        target.referrer = Utils.findRequiredViewAsType(source, R.id.referrer, "field 'referrer'", EditText.class);
        target.btn_user_name_confirm = Utils.findRequiredViewAsType(source, R.id.btn_user_name_confirm, "field 'btn_user_name_confirm'", Button.class);
        target.crdLayout = Utils.findRequiredViewAsType(source, R.id.layout_user_name, "field 'crdLayout'", ConstraintLayout.class);
        target.info_referrer=Utils.findRequiredViewAsType(source,R.id.info_referrer,"field 'info_referrer'",TextView.class);
        target.info_userName=Utils.findRequiredViewAsType(source,R.id.info_userName,"field 'info_userName'",TextView.class);
        target.info_userName2=Utils.findRequiredViewAsType(source,R.id.info_userName2,"field 'info_userName2'",TextView.class);
        target.img_avatar_useNameReferrer = Utils.findRequiredViewAsType(source, R.id.img_avatar_useNameReferrer, "field 'img_avatar_useNameReferrer'", ImageView.class);
        target.img_profile_useNameReferrer = Utils.findRequiredViewAsType(source, R.id.img_profile_useNameReferrer, "field 'img_profile_useNameReferrer'", ImageView.class);
        target.layout_icon_useNameReferrer = Utils.findRequiredViewAsType(source, R.id.layout_icon_useNameReferrer, "field 'layout_icon_useNameReferrer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UserNameActivity target = this.target;
        // A second unbind throws because target was cleared on the first; nulling the fields drops
        // the activity's references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_toolbar_username = null;
        target.user_name = null;
        target.referrer = null;
        target.btn_user_name_confirm = null;
        target.crdLayout = null;
        target.info_referrer=null;
        target.info_userName=null;
        target.info_userName2=null;
        target.img_avatar_useNameReferrer = null;
        target.img_profile_useNameReferrer = null;
        target.layout_icon_useNameReferrer = null;

    }
}
