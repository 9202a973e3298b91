/*
 * Binds the edit-profile screen's layout to an EditProfile object and routes its clicks there. The
 * constructor looks up each required view under a root view and stores it in a field of the
 * target. For five views it installs listeners that call a handler on the target. It keeps those
 * five views so that unbind() can clear the same fields and detach the same listeners, and
 * unbind() may run only once per binding.
 */
package ir.u10q.app.app.edit_profile;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.u10q.app.R;

public class EditProfile_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(), so a null here marks a binding that has
     * already been cleared.
     */
    private EditProfile target;

    /**
     * Only views with a click handler are kept here, because unbind() must reach them again to
     * remove their listeners.
     */
    private View viewLogout;
    private View viewBack;
    private View viewGetIncome;
    private View viewTelegram;
    private View viewInstagram;

    /**
     * Each lookup throws if its id is missing under source or has the wrong type. Fields assigned
     * before that failure stay set on the target, so a failed constructor can leave it partly
     * bound.
     */
    public EditProfile_ViewBinding(EditProfile target, View source) {
        this.target = target;

        View view;
        // The quoted description serves only as the error text that names the field when a lookup
        // fails.
        target.txt_income_editProfile = Utils.findRequiredViewAsType(source, R.id.txt_income_editProfile, "field 'txt_income_editProfile'", TextView.class);
        target.txt_haveReferrer_editProfile = Utils.findRequiredViewAsType(source, R.id.txt_haveReferrer_editProfile, "field 'txt_haveReferrer_editProfile'", TextView.class);
        target.txt_putReferrer_editProfile = Utils.findRequiredViewAsType(source, R.id.txt_putReferrer_editProfile, "field 'txt_putReferrer_editProfile'", TextView.class);
        target.username_editProfile = Utils.findRequiredViewAsType(source, R.id.username_editProfile, "field 'username_editProfile'", TextView.class);
        target.img_profile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'img_profile'", ImageView.class);
        target.layout_icon_editProfile = Utils.findRequiredViewAsType(source, R.id.layout_icon_editProfile, "field 'layout_icon_editProfile'", LinearLayout.class);
        target.img_avatar_editProfile = Utils.findRequiredViewAsType(source, R.id.img_avatar_editProfile, "field 'img_avatar_editProfile'", CircleImageView.class);
        target.layout_editAvatar_editProfile = Utils.findRequiredViewAsType(source, R.id.layout_editAvatar_editProfile, "field 'layout_editAvatar_editProfile'", ConstraintLayout.class);
        target.layout_referrer_editProfile = Utils.findRequiredViewAsType(source, R.id.layout_referrer_editProfile, "field 'layout_referrer_editProfile'", ConstraintLayout.class);
        target.layout_editProfile = Utils.findRequiredViewAsType(source, R.id.layout_editProfile, "field 'layout_editProfile'", ConstraintLayout.class);
        target.layout_username_editProfile = Utils.findRequiredViewAsType(source, R.id.layout_username_editProfile, "field 'layout_username_editProfile'", ConstraintLayout.class);
        // The logout view is looked up once and used as both a field and a click source, which is
        // why its description names both.
        view = Utils.findRequiredView(source, R.id.logout_editProfile, "field 'logout_editProfile' and method 'logout_editProfile'");
        // castView checks the view already found against Button rather than searching again.
        target.logout_editProfile = Utils.castView(view, R.id.logout_editProfile, "field 'logout_editProfile'", Button.class);
        viewLogout = view;
        // The debouncing listener forwards the tap to the target's no-argument handler and ignores
        // the clicked view p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout_editProfile();
            }
        });
        target.img_checked_editProfile = Utils.findRequiredViewAsType(source, R.id.img_checked_editProfile, "field 'img_checked_editProfile'", ImageView.class);
        // The back button has no field on the target, so the view is kept only here, for its
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_editProfile_back, "method 'btn_editProfile_back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_editProfile_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_get_income_editProfile, "method 'layout_get_income_editProfile'");
        viewGetIncome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout_get_income_editProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_telgram_editProfile, "method 'img_telgram_editProfile'");
        viewTelegram = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.img_telgram_editProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_instagram_editProfile, "method 'img_instagram_editProfile'");
        viewInstagram = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.img_instagram_editProfile();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a second call fails at
        // the check above instead of running again.
        EditProfile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling these fields stops the target from holding views after its layout is gone; any
        // later use of them by the target gets a NullPointerException.
        target.txt_income_editProfile = null;
        target.txt_haveReferrer_editProfile = null;
        target.txt_putReferrer_editProfile = null;
        target.username_editProfile = null;
        target.img_profile = null;
        target.layout_icon_editProfile = null;
        target.img_avatar_editProfile = null;
        target.layout_editAvatar_editProfile = null;
        target.layout_referrer_editProfile = null;
        target.layout_editProfile = null;
        target.layout_username_editProfile = null;
        target.logout_editProfile = null;
        target.img_checked_editProfile = null;
        // Each listener captures target, so a view that outlives this binding would keep the
        // target reachable until its listener is cleared here.
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewGetIncome.setOnClickListener(null);
        viewGetIncome = null;
        viewTelegram.setOnClickListener(null);
        viewTelegram = null;
        viewInstagram.setOnClickListener(null);
        viewInstagram = null;
    }
}
