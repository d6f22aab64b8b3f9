/*
 * Runs the app from its launcher intent by building each activity that the previous one started.
 * After every screen is built, show lets pending work finish, gathers its visible texts depth
 * first and draws the decor view into a bitmap. The walk follows intents that name a component and
 * stops at the first one that names none. On the way it pages through a guide ViewPager when a
 * screen has one, then taps its start button to move on.
 */
package com.renlevio.onenotice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

// Starts the app as a user does: the stand-in server, then the launcher activity the manifest names; lets the splash
// pass and walks the guide to the home screen. For each screen it prints the activity and its visible texts and saves
// a picture to target/launch/<Activity>.png. Run with: mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // reset also sets the proxy properties, so the app's HTTP requests and its chat socket
        // reach the local server.
        StandIn.reset();
        // The package manager's launch intent names the manifest's launcher activity, which is the
        // same entry a user's tap would use.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(start);
        // Advances the main looper's clock by 1600 ms so that a delayed start posted by the first
        // screen gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next;
        // the app's own screens; a system one (the permission request) ends the walk
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            screen = open(next);
            View guide = screen.findViewById(R.id.guide_vp);
            if (guide instanceof ViewPager) {
                ViewPager pager = (ViewPager) guide;
                // Page 0 is already showing, so paging begins at 1 and stops at the last page
                // before the start button is clicked.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                screen.findViewById(R.id.start_btn).performClick();
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the component turns out not to be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return show(Robolectric.buildActivity(cls, intent).setup().get());
    }

    // waits for the screen's requests and its pictures, then prints and draws it
    private Activity show(Activity screen) throws Exception {
        // About 1.5 s of real time in 30 rounds. Answers that arrive on other threads post to the
        // main looper between idles, and each idle runs what they posted.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + screen.getClass().getName());
        System.out.println("   " + String.join(" | ", texts));
        // Bitmap.createBitmap throws if the decor view was never laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. Screens with the same simple class name
        // overwrite each other's picture.
        File dir = new File("target/launch");
        dir.mkdirs();
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
        return screen;
    }

    /**
     * A view that is not shown is skipped together with all its children, so only texts a user
     * could see are collected, in tree order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
