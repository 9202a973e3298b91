/*
 * Checks, under Robolectric, that the intro screen shows the title and page stored in Hawk and
 * that a quiz start pushed while it is open joins that quiz. On the join it starts Match, finishes
 * itself, records q1 as the socket's quiz, stores the stream URL for q1 and empties the stored
 * intro link.
 */
package ir.u10q.app.app.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.match.Match;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class IntroWebViewTest {

    @Test
    public void showsTheIntroAndAQuizStartJoinsTheQuiz() {
        BaseAppActivityTest.signIn("oldintro1");
        // Link and title go into Hawk before the screen is built, because the screen reads them
        // while it is set up.
        Hawk.put("link_intro", "https://quiz.example/intro/1");
        Hawk.put("title_intro", "Intro");
        IntroWebView intro = Robolectric.buildActivity(IntroWebView.class).setup().get();
        assertEquals("Intro", ((TextView) intro.findViewById(R.id.txt_title_intro)).getText().toString());
        assertEquals("https://quiz.example/intro/1", shadowOf((WebView) intro.findViewById(R.id.webview_intro)).getLastLoadedUrl());

        BaseActivity application = (BaseActivity) RuntimeEnvironment.getApplication();
        // The quiz start is pushed only once the socket is signed in, so the event reaches the
        // open screen.
        TestServer.await(() -> application.socketAuthenticated);
        TestServer.get().pushQuizStarted("q1");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        assertEquals(Match.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals("q1", application.socketAuth.quiz);
        // The stream URL is stored for the joined quiz id, here q1.
        assertEquals("rtmp://127.0.0.1/live/q1", AppSettings.getInstance().getStreamUrl());
        // The stored link is emptied rather than deleted once the quiz is joined.
        assertEquals("", Hawk.get("link_intro"));
    }
}
