/*
 * Checks where the splash leads: with nothing saved it goes to the guide and then home with no
 * user, and with a saved phone and password it goes straight home and signs in through the login
 * request. Each test resets the server through StandIn, clears UserManager, and releases the
 * socket manager afterwards.
 */
package com.renlevio.onenotice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // the splash's 1.5 s pass and the screen it opens
    private Intent splash() {
        Activity loading = Robolectric.buildActivity(LoadlingActivity.class).setup().get();
        // Advancing the main looper 1.6 s, just past the delay, runs the delayed start so the
        // splash has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenHomeWithHotList() throws Exception {
        Intent next = splash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        assertEquals(4, pager.getAdapter().getCount());
        // The start button is on the last of the four pages, so the pager is moved to index 3 and
        // idled before the button is clicked.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.start_btn).performClick();
        // The start button saves this flag; savedPhoneSkipsGuideAndSignsIn sets it to skip the
        // guide.
        assertTrue(SPManager.getInstance().getBoolean("is_show_guide", false));
        HomeActivity homeActivity = Screens.next(guide, HomeActivity.class);
        final ListView hot = homeActivity.findViewById(R.id.hot_fragment_ptrlv);
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() > 1, 5000));
        // Passing the guide does not sign anyone in.
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void savedPhoneSkipsGuideAndSignsIn() throws Exception {
        SPManager.getInstance().putBoolean("is_show_guide", true);
        // The phone is saved under "phone", and the password is saved under the phone number
        // itself as the key.
        SPManager.getInstance().putString("phone", "13800000001");
        SPManager.getInstance().putString("13800000001", "123456");
        Intent next = splash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in happens in the background after home opens, so the test waits for a user to
        // appear.
        assertTrue(StandIn.await(() -> UserManager.getInstance().getUser() != null, 5000));
        assertEquals(1, UserManager.getInstance().getUser().data.id);
        // The login request's "phonene" parameter carries the saved phone.
        assertEquals("13800000001", server.lastRequest("/star/user/starLogin").params.get("phonene"));
    }
}
