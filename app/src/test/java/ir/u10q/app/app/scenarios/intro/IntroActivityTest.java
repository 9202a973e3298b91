/*
 * Checks that the intro slides appear only on the first run. The first knock starts IntroActivity
 * and stores the introShown flag in the u10q preferences. The Next button is then tapped through
 * the four pages of the pager until Done shows and closes the screen. A second knock then starts
 * nothing, because the flag is already set.
 */
package ir.u10q.app.app.scenarios.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.auth.knock.KnockActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    public void server() {
        TestServer.get();
    }

    @Test
    public void firstKnockShowsTheSlidesOnceAndDoneClosesThem() {
        // startKnock(false) runs Knock for a user whose intro has not yet been shown. It starts
        // Intro and sets the flag at once.
        KnockActivityTest.startKnock(false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // The flag is already stored before Intro is even built, so leaving the slides early still
        // counts as shown.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE)
                .getBoolean("introShown", false));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        // The root layout has no ids for its children here, so they are found by index: the pager
        // at 0, the Next button at 2 and Done at 3.
        ViewGroup root = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        Button done = (Button) root.getChildAt(3);
        // Three Next taps move from page 0 to page 3, the last of the 4 pages.
        for (int i = 0; i < 3; i++) root.getChildAt(2).performClick();
        // Lets the pager's posted page changes run before its current item is read.
        shadowOf(intro.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("برو بریم!", done.getText().toString());
        done.performClick();
        assertTrue(intro.isFinishing());

        KnockActivityTest.startKnock(false);
        // A null here means the second knock started no Intro.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
