/*
 * Binds the splash layout's root ConstraintLayout into SplashActivity's field and releases it
 * again.
 */
package ir.u10q.app.app.splash;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.crdLayout = Utils.findRequiredViewAsType(source, R.id.layout_splash, "field 'crdLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // target is cleared on the first call, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.crdLayout = null;
    }
}
