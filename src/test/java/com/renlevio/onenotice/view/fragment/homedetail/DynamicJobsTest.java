/*
 * Tests the dynamics grid on the home screen: setUp signs in, builds HomeActivity, opens the
 * dynamics tab and waits for a first page of 10. Reaching the bottom is simulated by selecting the
 * last cell, running the main looper and calling the grid's scroll listener with an idle state
 * directly; bottom() wraps these steps. Tests check the adapter count, the curPage of the last
 * qryHotRecommendDyna request, and the intent started by an item click. A path added to
 * server.failing makes that request fail until it is removed.
 */
package com.renlevio.onenotice.view.fragment.homedetail;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.activity.details.DynamicDetailsActivity;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Jobs E1–E2: the dynamics grid (HomeFragment page 2).
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {
    private StandInServer server;
    private HomeActivity home;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        UserManager.getInstance().removeUser();
        Screens.signIn("13800000001", "123456");
        SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.dynamic_rl).performClick();
        grid = home.findViewById(R.id.fragment_dynamic_gv);
        // Both conditions are needed: the adapter holds page one and cells are laid out, so
        // getChildAt(0) is not null.
        assertTrue(StandIn.await(() -> grid.getAdapter().getCount() == 10 && grid.getChildCount() > 0, 5000));
    }

    @After
    public void tearDown() {
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    @Test
    public void dynamicsGridPagesAndOpensDetails() throws Exception {
        assertEquals("谢幕", ((TextView) grid.getChildAt(0).findViewById(R.id.dynamic_title_tv)).getText().toString());
        // Selecting position 9 puts the last row of page one on screen; the idle scroll event then
        // asks for page two.
        grid.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The store holds 12 dynamics, so page two adds 2.
        assertTrue(StandIn.await(() -> grid.getAdapter().getCount() == 12, 5000));
        assertEquals("2", server.lastRequest("/star/star/qryHotRecommendDyna").params.get("curPage"));

        // 陈子墨's dynamic 211: a hot artist
        grid.performItemClick(null, 1, 1);
        // Reads the intent the click started without launching the screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(211, next.getIntExtra("id", 0));
        // A dynamic by a hot artist opens with crown 1.
        assertEquals(1, next.getIntExtra("crown", 0));
    }

    @Test
    public void likeADynamicFromTheGrid() throws Exception {
        // Selecting position 0 makes child 0 the first item, which holds dynamic 212.
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.dynamic_follownum_iv).performClick();
        // The item's like flag changes only after the server has answered.
        assertTrue(StandIn.await(() -> ((HotDynamicModel) grid.getAdapter().getItem(0)).like == 1, 5000));
        assertNotNull(server.store.act(1, 212, 3, 4));
    }

    @Test
    public void aLostPageIsAskedAgainAndOnlyOnce() throws Exception {
        // Nine more dynamics raise the store to 21, so page two returns a full 10 and the grid
        // should stop at 20 rows with page three not yet asked for.
        for (int k = 0; k < 9; k++) {
            Store.Dynamic d = new Store.Dynamic();
            d.id = 900 + k;
            d.userid = 2;
            d.dynamic = "旧动态";
            d.dynamicurl = "http://api.server.example:9999/files/p1.png;";
            d.createtime = "2020-01-01 10:00:00";
            server.store.dynamics.add(d);
        }
        // page 2 is lost; stopping at the bottom again, twice before it comes, asks for it once more
        server.failing.add("/star/star/qryHotRecommendDyna");
        // Page two is asked for while its path fails, so nothing is added.
        bottom(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits a full second for the failed request to settle.
        StandIn.await(() -> false, 1000);
        server.failing.remove("/star/star/qryHotRecommendDyna");
        // Two idle events arrive before the answer; if both sent a request, page two would be
        // added twice and the count would reach 30.
        bottom(AbsListView.OnScrollListener.SCROLL_STATE_IDLE, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(StandIn.await(() -> grid.getAdapter().getCount() >= 20, 5000));
        StandIn.await(() -> false, 1000);
        // After a further second the count is still exactly 20, so no duplicate page was appended.
        assertEquals(20, grid.getAdapter().getCount());
        // The last request still asked for page two, so the lost page was repeated rather than
        // skipped.
        assertEquals("2", server.lastRequest("/star/star/qryHotRecommendDyna").params.get("curPage"));
    }

    private void bottom(int... states) {
        // Selecting the last position makes the listener see the grid's bottom when the states are
        // sent.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int state : states) shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, state);
    }
}
