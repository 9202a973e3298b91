/*
 * Drives MainActivity under Robolectric against the shared test server. One test follows the start
 * flow: the terms link opens WebViewShow, its back button closes it, and the start button opens
 * SendCodeActivity. The other test checks that back exits only on a second press within three
 * seconds. Clicks go through ButterKnife, so the main looper is idled after each click before the
 * next started activity is read from the application shadow.
 */
package ir.u10q.app.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.send_code.SendCodeActivity;
import ir.u10q.app.base.BaseAppActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application shadow that records started activities; getNextStartedActivity consumes them in
     * order, so each assertion reads the next one.
     */
    private ShadowApplication app;

    @Before
    public void server() {
        // Called only for its side effect, so the server is ready before the activity sends its
        // first requests.
        TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void termsOpenInAWebViewWithABackAndStartOpensSendCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebViewShow.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Robolectric only records the started intent and does not launch it, so the terms screen
        // is built by hand to check what it loads.
        WebViewShow terms = Robolectric.buildActivity(WebViewShow.class).setup().get();
        assertEquals("https://quiz.example/app/terms", shadowOf((WebView) terms.findViewById(R.id.webView_start)).getLastLoadedUrl());
        terms.findViewById(R.id.webView_start_back).performClick();
        assertTrue(terms.isFinishing());

        // ButterKnife's click debounce is lifted by a post to the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // The start button must both open SendCodeActivity and finish MainActivity, so Main is not
        // left under it.
        main.findViewById(R.id.start_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SendCodeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinThreeSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the snackbar and opens the three-second window.
        main.onBackPressed();
        assertEquals("برای خروج یک بار دیگر کلیک کنید", BaseAppActivityTest.snackbar(main));
        // the snackbar helper has let 4 s pass: the next press starts again
        main.onBackPressed();
        // The helper's 4 s wait passed the three-second window, so the previous press counted as a
        // new first press and the screen stays open.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // This press comes right after the previous one, inside the window, so it finishes the
        // activity.
        assertTrue(main.isFinishing());
        BaseAppActivityTest.snackbar(main);
    }
}
