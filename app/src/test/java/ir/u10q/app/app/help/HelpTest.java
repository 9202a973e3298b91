/*
 * Checks, under Robolectric, that the Help screen loads its guide page into its web view and then
 * finishes once its back view is clicked.
 */
package ir.u10q.app.app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void showsTheGuidePageUntilBack() {
        // Called only so the shared stub server is running before the screen is built; the
        // returned server is not used here.
        TestServer.get();
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertEquals("https://quiz.example/app/intro", shadowOf((WebView) help.findViewById(R.id.webview_qiud)).getLastLoadedUrl());
        help.findViewById(R.id.quid_back).performClick();
        // ButterKnife's click debounce is lifted by a post to the main looper
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(help.isFinishing());
    }
}
