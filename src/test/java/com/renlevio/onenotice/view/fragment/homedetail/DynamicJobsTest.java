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
        assertTrue(StandIn.await(() -> grid.getAdapter().getCount() == 10 && grid.getChildCount() > 0, 5000));
    }

    @After
    public void tearDown() {
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    @Test
    public void dynamicsGridPagesAndOpensDetails() throws Exception {
        assertEquals("谢幕", ((TextView) grid.getChildAt(0).findViewById(R.id.dynamic_title_tv)).getText().toString());
        grid.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(StandIn.await(() -> grid.getAdapter().getCount() == 12, 5000));
        assertEquals("2", server.lastRequest("/star/star/qryHotRecommendDyna").params.get("curPage"));

        // 陈子墨's dynamic 211: a hot artist
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(211, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("crown", 0));
    }

    @Test
    public void likeADynamicFromTheGrid() throws Exception {
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.dynamic_follownum_iv).performClick();
        assertTrue(StandIn.await(() -> ((HotDynamicModel) grid.getAdapter().getItem(0)).like == 1, 5000));
        assertNotNull(server.store.act(1, 212, 3, 4));
    }
}
