/*
 * Checks NoConnectionActivity's retry button under a shadowed ConnectivityManager. While the
 * active network is disconnected, a click leaves the activity open and shows a snackbar. Once the
 * network is connected, a click finishes the activity with RESULT_OK, which is the signal callers
 * use to retry.
 */
package ir.u10q.app.app.scenarios.noConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import ir.u10q.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NoConnectionActivityTest {

    @Test
    public void retryReturnsOkOnlyWhenOnline() {
        NoConnectionActivity activity = Robolectric.buildActivity(NoConnectionActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a Wi-Fi network reported as DISCONNECTED as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.findViewById(R.id.retryButton).performClick();
        // The offline check runs on the click itself, so the activity is not finishing right after
        // it.
        assertFalse(activity.isFinishing());
        // Idled so the snackbar is added to the view tree before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No internet connection", snack.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.retryButton).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_OK is what MainGameActivityTest relies on to trigger a reload.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
