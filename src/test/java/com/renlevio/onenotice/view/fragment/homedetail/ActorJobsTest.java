/*
 * Tests the artists page of the home screen and its filter popups under Robolectric. setUp resets
 * the server, signs in, writes the SHOW_UPDATE flag, builds HomeActivity directly, opens the
 * artists tab and waits until the grid shows three names. names() reads the visible name labels
 * from the grid's children, and popup() returns the content of the latest popup window, both after
 * running pending main-thread work. Each filter test picks an option, waits for the grid to
 * reload, then checks the parameters of the last qryHotRecommendStar request. The h1000dp
 * qualifier makes the screen tall enough for every grid cell to be laid out as a child.
 */
package com.renlevio.onenotice.view.fragment.homedetail;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Jobs D1–D4: the artists page (HomeFragment page 0) and its filters. A tall screen shows every artist at once.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ActorJobsTest {
    private StandInServer server;
    private HomeActivity home;
    /**
     * Set in setUp and read by names().
     */
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        UserManager.getInstance().removeUser();
        // Only the saved session matters; the returned activity is ignored because HomeActivity is
        // built directly below.
        Screens.signIn("13800000001", "123456");
        // Written before HomeActivity is built, so the activity sees false from creation.
        SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.yiren_rl).performClick();
        grid = home.findViewById(R.id.actor_hot_HGV);
        // The store holds three artists, so three names mark the first load as complete.
        assertTrue(StandIn.await(() -> names().size() == 3, 5000));
    }

    @After
    public void tearDown() {
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // the names the grid shows, in order
    private List<String> names() {
        // Running queued main-thread work first lets adapter updates and layout reach the grid's
        // children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.actor_hot_tv);
            // Children without a name label, or with a hidden or empty label, are skipped, so the
            // child count can exceed the number of names.
            if (name != null && name.isShown() && name.getText().length() > 0) names.add(name.getText().toString());
        }
        return names;
    }

    private View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the most recently created popup; the assertion fails if it has already been
        // dismissed.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void hotArtistsCarouselAndGrid() throws Exception {
        assertEquals(Arrays.asList("林小雨", "陈子墨", "周晓晴"), names());
        // the carousel: hot artists with a picture
        ViewPager cards = home.findViewById(R.id.fragment_actor_head_vp);
        // Only artists that have a picture appear in the carousel, which is 2 of the 3.
        assertTrue(StandIn.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2, 5000));
        assertEquals("林小雨", ((TextView) home.findViewById(R.id.yiren_name)).getText().toString());
        // Grid position 3 belongs to the artist with userid 2, as the extra checked below shows.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        RenDetailsActivity details = Screens.next(home, RenDetailsActivity.class);
        assertEquals(2, details.getIntent().getIntExtra("userid", 0));
    }

    @Test
    public void filterByJob() throws Exception {
        home.findViewById(R.id.actor_hot_alljob_ll).performClick();
        GridView jobs = popup().findViewById(R.id.actor_job_select_gv);
        // Seven job options are expected once the list has loaded.
        assertTrue(StandIn.await(() -> jobs.getAdapter().getCount() == 7, 5000));
        // 不限, 模特, 演员, 主持人 …
        jobs.performItemClick(jobs.getChildAt(3), 3, 3);
        assertTrue(StandIn.await(() -> names().equals(Arrays.asList("陈子墨")), 5000));
        // Choosing position 3 sends jobs=3, so here the option's position and the value sent
        // match.
        assertEquals("3", server.lastRequest("/star/star/qryHotRecommendStar").params.get("jobs"));
    }

    @Test
    public void filterBySex() throws Exception {
        home.findViewById(R.id.actor_sex_ll).performClick();
        // This option sends sex=0 and leaves two of the three artists.
        popup().findViewById(R.id.actor_sex_nv_ll).performClick();
        assertTrue(StandIn.await(() -> names().equals(Arrays.asList("林小雨", "周晓晴")), 5000));
        assertEquals("0", server.lastRequest("/star/star/qryHotRecommendStar").params.get("sex"));
    }

    @Test
    public void filterByHeightAndLabelThenPullClears() throws Exception {
        home.findViewById(R.id.actor_select_ll).performClick();
        View menu = popup();
        GridView temper = menu.findViewById(R.id.actor_temp_gv);
        // Three labels are expected; position 0 sends lable=9, a value that differs from its
        // position.
        assertTrue(StandIn.await(() -> temper.getAdapter() != null && temper.getAdapter().getCount() == 3, 5000));
        // 优雅
        temper.performItemClick(null, 0, 0);
        ((EditText) menu.findViewById(R.id.min_height_et)).setText("160");
        ((EditText) menu.findViewById(R.id.max_height_et)).setText("170");
        // The OK button sends the label and both heights together in one request.
        menu.findViewById(R.id.actor_select_ok_tv).performClick();
        assertTrue(StandIn.await(() -> names().equals(Arrays.asList("林小雨")), 5000));
        StandInServer.Req sent = server.lastRequest("/star/star/qryHotRecommendStar");
        // The parameter key is spelled "lable" exactly as the code sends it.
        assertEquals("9", sent.params.get("lable"));
        assertEquals("160", sent.params.get("heights"));
        assertEquals("170", sent.params.get("heighte"));

        // Uses the pull helper from HotJobsTest to start a refresh.
        HotJobsTest.pull((SwipeRefreshLayout) home.findViewById(R.id.actor_fragment_rfl));
        assertTrue(StandIn.await(() -> names().size() == 3, 5000));
        sent = server.lastRequest("/star/star/qryHotRecommendStar");
        // A refresh drops all three filter keys rather than sending them empty, and the grid
        // returns to all three artists.
        assertFalse(sent.params.containsKey("lable") || sent.params.containsKey("heights") || sent.params.containsKey("heighte"));
    }

    @Test
    public void leavingBeforeTheAnswersCome() throws Exception {
        // the server answers only once home has been left
        synchronized (server) {
            // The activity is built, paused, stopped and destroyed while this thread holds the
            // server's monitor, so its requests get no answer until the block exits.
            ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
            again.pause().stop().destroy();
        }
        // Two recommendStarList requests are expected: one from the home built in setUp and one
        // from the home destroyed above.
        assertTrue(StandIn.await(() -> StandIn.asked("/star/star/recommendStarList") == 2, 5000));
        // A condition that never holds waits a full second, giving late answers time to reach the
        // destroyed activity; the test passes if nothing throws.
        StandIn.await(() -> false, 1000);
    }
}
