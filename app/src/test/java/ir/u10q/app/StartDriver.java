/*
 * Starts the app from SplashActivity and lets it open its next screen. It then builds that screen
 * from the same intent, prints every visible text and hint in it, and draws it to
 * target/start.png. TestServer supplies the server and the waiting on the main looper.
 */
package ir.u10q.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.u10q.app.app.scenarios.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part of the start (README): launches the launcher against the stand-in server,
 * runs the main looper until the next screen is up, prints it and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    @Test
    public void start() throws Exception {
        // Called before the splash is built, so the server's base URL is already set.
        TestServer.get();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        // Taken rather than peeked, so the intent is consumed.
        Intent next = app.getNextStartedActivity();
        // The screen class comes from the intent's component name, and the intent itself is passed
        // on so its extras reach the screen.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        TestServer.await(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode lets draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view with text prints that text, and an empty one with a hint prints the hint in
        // brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getHint() != null && text.getText().length() == 0 ? text.getHint() : text.getText()));
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            // Walks depth-first, in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
