/*
 * Butter Knife binding for MainActivity. The constructor looks up two clickable views and the root
 * layout in source, assigns them to the target's fields, and routes debounced clicks to start()
 * and txt_start(). unbind reverses this by clearing the fields and the listeners. It can run once;
 * a second call throws.
 */
package ir.u10q.app.app.core;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    /**
     * Kept only so that unbind can detach this view's listener.
     */
    private View txtStartView;
    private View startAppView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from source, so
        // the layout must contain every bound id.
        view = Utils.findRequiredView(source, R.id.txt_start, "field 'txt_start' and method 'txt_start'");
        target.txt_start = Utils.castView(view, R.id.txt_start, "field 'txt_start'", TextView.class);
        txtStartView = view;
        txtStartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.txt_start();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_app, "field 'start_app' and method 'start'");
        target.start_app = Utils.castView(view, R.id.start_app, "field 'start_app'", Button.class);
        startAppView = view;
        startAppView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.start();
            }
        });
        // The root layout is only cast and stored; it gets no listener.
        target.crdLayout = Utils.findRequiredViewAsType(source, R.id.layout_MainActivity, "field 'crdLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_start = null;
        target.start_app = null;
        target.crdLayout = null;

        txtStartView.setOnClickListener(null);
        txtStartView = null;
        startAppView.setOnClickListener(null);
        startAppView = null;
    }
}
