/*
 * Connects the help screen's quid_back view to Help.quid_back() through a debouncing click
 * listener. It binds no fields. unbind() detaches the listener and throws if it is called a second
 * time.
 */
package ir.u10q.app.app.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ir.u10q.app.R;

public class Help_ViewBinding implements Unbinder {
    private Help target;

    private View backView;

    public Help_ViewBinding(final Help target, View source) {
        this.target = target;

        // The lookup fails with an exception if the layout has no quid_back view.
        backView = butterknife.internal.Utils.findRequiredView(source, R.id.quid_back, "method 'quid_back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quid_back();
            }
        });
    }

    @Override
    public void unbind() {
        Help target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener matters because it captures the Help activity and would otherwise
        // keep that activity reachable from the view.
        backView.setOnClickListener(null);
        backView = null;
    }
}
