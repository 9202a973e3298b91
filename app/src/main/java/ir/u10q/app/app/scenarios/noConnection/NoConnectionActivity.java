/*
 * Screen shown while the network is missing. Its retry button checks connectivity and either ends
 * the screen or shows the no-connection message and stays open. Pressing back closes the whole
 * task instead of going back one screen. Views are looked up by id once and then returned from a
 * map that is created when first needed.
 */
package ir.u10q.app.app.scenarios.noConnection;

import android.os.Bundle;
import android.view.View;


import ir.u10q.app.R;
import ir.u10q.app.app.components.MyActivity;
import ir.u10q.app.extensions.ViewExtensionsKt;
import ir.u10q.app.helpers.NetworkHelper;
import ir.u10q.app.models.jModels.response.JResponse;

import java.util.HashMap;

public final class NoConnectionActivity extends MyActivity {

    public Integer layoutId = 2131427364;
    public boolean isFullscreen = false;
    public HashMap viewCache;

    @Override
    public Integer getLayoutId() {
        return this.layoutId;
    }

    public boolean isFullscreen() {
        return this.isFullscreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427364);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached on every start; setting it again replaces the earlier listener
        // on the same button, so clicks are not handled twice.
        this.findCachedView(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (NetworkHelper.Companion.isNetworkAvailable(NoConnectionActivity.this)) {
                    // RESULT_OK tells the caller that the network is available again.
                    NoConnectionActivity.this.setResult(RESULT_OK);
                    NoConnectionActivity.this.finish();
                } else {
                    ViewExtensionsKt.showMessage(NoConnectionActivity.this, JResponse.Companion.NoConnection().getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the same task, so back
        // leaves the app rather than returning to the previous screen.
        this.finishAffinity();
    }

    // Caches the views found by id, so they are not looked up again
    public View findCachedView(int id) {
        // The map is created on first use, so findCachedView can be called before any other setup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A null result from findViewById is stored too, but the map then returns null again, so
        // that id is searched again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
