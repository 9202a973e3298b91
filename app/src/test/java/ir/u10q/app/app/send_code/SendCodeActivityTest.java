/*
 * Covers the phone number screen. A number typed into phoneNumberEdt is sent with the confirm
 * button. When accepted, the stub server issues a code and CheckCodeActivity starts with the
 * number in its PhoneNumber extra. Codes are looked up on the server under the number in 98 form,
 * so a leading 0 and a typed +98 end up under the same key. Each test starts from a fresh session
 * and a newly built screen.
 */
package ir.u10q.app.app.send_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.check_code.CheckCodeActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SendCodeActivityTest {
    private StubServer server;
    private ShadowApplication app;
    private SendCodeActivity screen;

    @Before
    public void session() {
        server = TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
        BaseAppActivityTest.session();
        screen = Robolectric.buildActivity(SendCodeActivity.class).setup().get();
    }

    private void send(String number) {
        ((EditText) screen.findViewById(R.id.phoneNumberEdt)).setText(number);
        screen.findViewById(R.id.btn_mobile_confirm).performClick();
    }

    @Test
    public void elevenDigitsShowTheButtonAndAValidNumberGetsACode() {
        ((EditText) screen.findViewById(R.id.phoneNumberEdt)).setText("0935123456");
        // Ten digits keep the confirm button hidden. send then types eleven digits and the button
        // shows.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_mobile_confirm).getVisibility());
        send("09351230001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_mobile_confirm).getVisibility());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(CheckCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("09351230001", next.getStringExtra("PhoneNumber"));
        // The server keeps the code under 98 plus the number without its leading 0, so 09351230001
        // becomes 989351230001. The last wait checks that a push token was stored through Hawk.
        assertNotNull(server.lastCode("989351230001"));
        // the device's push token was registered with the session
        TestServer.await(() -> Hawk.get("pushToken") != null);
    }

    @Test
    public void aNumberTypedWithThe98PrefixGetsItsCode() {
        // The +98 form is accepted as typed, and its code lands under the same 98 key as the 0
        // form.
        send("+989351230004");
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        assertNotNull(server.lastCode("989351230004"));
    }

    @Test
    public void numbersTheAppOrTheServerRejectGetNoCode() {
        // Both numbers are refused, and the text is read from the snackbar each time: first a
        // Persian message, then an English one. No next screen starts.
        send("08351230002");
        assertEquals("شماره تلفن وارد صحیح نمی باشد", BaseAppActivityTest.snackbar(screen));
        send("09451230002");
        assertEquals("The mobile number is not valid", BaseAppActivityTest.snackbar(screen));
        assertNull(server.lastCode("989351230002"));
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void offlineTheCodeIsRequestedOnRetry() {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored. Setting it to null makes the
        // device look offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        send("09351230003");
        // Offline, the send ends in a snackbar with an action and no code is requested. Clicking
        // that action after going back online sends the request again.
        TestServer.await(() -> screen.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertNull(server.lastCode("989351230003"));
        shadowOf(cm).setActiveNetworkInfo(online);
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        assertNotNull(server.lastCode("989351230003"));
    }
}
