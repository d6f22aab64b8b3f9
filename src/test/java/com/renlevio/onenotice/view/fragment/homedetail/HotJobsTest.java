/*
 * Robolectric tests of HomeActivity's hot list and the screens it leads to: the photo viewer, the
 * video player, web pages, rankings and topics. Each test runs against the StandInServer that
 * StandIn.reset returns and may edit its store or mark paths as failing before or during the run.
 * The helpers openHome, row, bottom and pull stand in for launching the app, scrolling and pulling
 * to refresh. Assertions read adapter models, view text, the server's recorded requests and the
 * next started activity, so most checks wait with StandIn.await for answers that arrive
 * asynchronously.
 */
package com.renlevio.onenotice.view.fragment.homedetail;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.H5Activity;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.activity.MinePlayUpActivity;
import com.renlevio.onenotice.activity.PhotoViewActivity;
import com.renlevio.onenotice.activity.PlayVideoActivity;
import com.renlevio.onenotice.activity.RedPeopleActivity;
import com.renlevio.onenotice.activity.WebActivity;
import com.renlevio.onenotice.activity.ZhuanTiActivity;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.hotmodel.HotProductModel;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Jobs C1–C9 of the Hot tab (HomeFragment page 1).
@RunWith(RobolectricTestRunner.class)
public class HotJobsTest {
    private StandInServer server;
    private HomeActivity home;
    /**
     * The hot feed; position 0 of its adapter is a header, so work i sits at position i + 1, which
     * item and row both account for.
     */
    private ListView hot;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a freshly reset server, and removeUser clears any user still
        // signed in, so openHome(false) really runs signed out.
        server = StandIn.reset();
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the shared SocketThreadManager is always released
        // before the next test.
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // home as the app opens it (the update offer was turned down before), the hot list loaded
    private void openHome(boolean signedIn) throws Exception {
        if (signedIn) {
            Screens.signIn("13800000001", "123456");
        }
        // This has to be set before buildActivity, because setup() runs create, start and resume
        // in one go.
        SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        hot = home.findViewById(R.id.hot_fragment_ptrlv);
        // The count of 11 is the header plus a first page of 10 works; the wait allows up to 5 s
        // for that page to arrive.
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() == 11, 5000));
    }

    private HotProductModel item(int i) {
        // Skips the header, so item(0) is the first work; the cast relies on every position after
        // 0 holding a HotProductModel.
        return (HotProductModel) hot.getAdapter().getItem(i + 1);
    }

    // the list scrolled to row i (header excluded) and that row's view
    private View row(int i) {
        // setSelection only takes effect once the main looper runs the pending layout.
        hot.setSelection(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the adapter position minus the first visible position: for row(5)
        // with positions 3 to 9 on screen, this gives child 6 - 3 = 3.
        return hot.getChildAt(i + 1 - hot.getFirstVisiblePosition());
    }

    // a pull-to-refresh: the listener the spinner calls once pulled down
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection and calls it directly, with no
        // drag gesture or animation; this depends on the field keeping the name mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void hotFeedPagesOnScrollAndReloadsOnPull() throws Exception {
        openHome(false);
        // Page one starts with work 112.
        assertEquals(112, item(0).id);
        // Position 10 is the last row of page one, and an idle state there makes the list ask for
        // page 2.
        hot.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(hot).getOnScrollListener().onScrollStateChanged(hot, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 adds two works (11 to 13 items), and 101 ends up last.
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() == 13, 5000));
        assertEquals("2", server.lastRequest("/star/star/qryHotRecommendWorks").params.get("curPage"));
        assertEquals(101, item(11).id);
        // past the last page: no request, a toast
        hot.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(hot).getOnScrollListener().onScrollStateChanged(hot, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The toast text is compared exactly.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        Store.Work w = new Store.Work();
        w.id = 150;
        w.userid = 2;
        w.title = "写真";
        w.content = "新作";
        w.worksurl = "http://api.server.example:9999/files/p1.png;";
        // Dated now, and the check after the refresh expects it at the top of page one.
        w.createtime = Store.now();
        server.store.works.add(w);
        pull(home.findViewById(R.id.hot_fragment_rfl));
        // The refresh replaces the list instead of appending to it: the count is back to 11, 150
        // is first, and curPage starts again at 1.
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() == 11 && item(0).id == 150, 5000));
        assertEquals("1", server.lastRequest("/star/star/qryHotRecommendWorks").params.get("curPage"));
    }

    @Test
    public void followLikeAndCollectFromFeed() throws Exception {
        openHome(true);
        View row = row(0);
        // The signed-in user is 1 and the author is 3, matching the values the store.act lookups
        // below use.
        assertEquals(3, item(0).userid);
        // the row still shows 关注 for an author followed meanwhile elsewhere: the stand-in answers -1, "already"
        Store.Act followed = new Store.Act();
        followed.userid = 1;
        followed.follow = 3;
        followed.type = 1;
        followed.ftype = 1;
        // The same four values that store.act(1, 3, 1, 1) looks for after a successful follow tap,
        // added after row 0 was bound.
        server.store.acts.add(followed);
        row.findViewById(R.id.mine_attent_b_iv).performClick();
        assertTrue(StandIn.await(() -> "您已经关注了！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // unfollowed there again: a tap follows
        server.store.acts.remove(followed);
        row.findViewById(R.id.mine_attent_b_iv).performClick();
        // The follow updates the item model itself, not only the row view.
        assertTrue(StandIn.await(() -> item(0).attention == 1, 5000));
        assertNotNull(server.store.act(1, 3, 1, 1));
        // every row of the same author shows followed
        assertEquals(3, item(3).userid);
        // item(3) was never tapped, so its attention of 1 must come from the answer updating every
        // model whose userid is 3.
        assertEquals(1, item(3).attention);

        // like and collect, and scroll on before the answers come
        row = row(0);
        row.findViewById(R.id.mine_follow_b_ll).performClick();
        row.findViewById(R.id.mine_collection_b_ll).performClick();
        // Scrolling away before the answers arrive checks that the answers reach work 112's model
        // and not whatever view now sits at the old position; the zero counts of item(5) confirm
        // this.
        row(5);
        assertTrue(StandIn.await(() -> item(0).like == 1 && item(0).collect == 1, 5000));
        assertNotNull(server.store.act(1, 112, 2, 4));
        assertNotNull(server.store.act(1, 112, 2, 2));
        assertEquals(1, item(0).follownum);
        assertEquals(1, item(0).collectionnum);
        assertEquals(0, item(5).follownum);
        assertEquals(0, item(5).collectionnum);
        // Back at row 0 the rebound view shows the count taken from the model.
        assertEquals("1", ((TextView) row(0).findViewById(R.id.mine_collectionnum_tv)).getText().toString());

        // scrolled down and back up row by row, 112 (liked, collected, author followed) shows in a view bound to
        // another work before: its taps send nothing
        for (int k = 1; k <= 10; k++) row(k);
        for (int k = 9; k >= 0; k--) row = row(k);
        // lastRequest is compared by identity below, so any new saveFollow request, even an
        // identical one, would count.
        StandInServer.Req before = server.lastRequest("/star/follow/saveFollow");
        row.findViewById(R.id.mine_attent_b_iv).performClick();
        row.findViewById(R.id.mine_follow_b_ll).performClick();
        row.findViewById(R.id.mine_collection_b_ll).performClick();
        // Only the saveFollow path is watched; the same request object after 1 s means nothing new
        // arrived there.
        assertFalse(StandIn.await(() -> server.lastRequest("/star/follow/saveFollow") != before, 1000));
    }

    @Test
    public void workPicturesOpenFullScreen() throws Exception {
        openHome(true);
        GridView grid = row(0).findViewById(R.id.hot_fragment_gv);
        // Work 112 carries two pictures; pressing the second opens the viewer on index 1 of a
        // pager holding both.
        assertEquals(2, grid.getAdapter().getCount());
        Screens.press(home, grid.getChildAt(1), 50);
        PhotoViewActivity photos = Screens.next(home, PhotoViewActivity.class);
        ViewPager pager = photos.findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void workVideoPlays() throws Exception {
        openHome(true);
        // Work 106 is the one whose row has a video image to tap.
        assertEquals(106, item(6).id);
        row(6).findViewById(R.id.mine_video_image).performClick();
        PlayVideoActivity player = Screens.next(home, PlayVideoActivity.class);
        assertEquals("http://api.server.example:9999/files/v1.mp4",
                shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void bannerOpensItsPageByType() throws Exception {
        openHome(true);
        // The banner container's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.hot_banner)).getChildAt(0);
        // Banners load apart from the feed, so right after openHome the adapter may still be null.
        assertTrue(StandIn.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5, 5000));
        // the third banner is a web page (type 3)
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // The pager keeps neighbouring pages as children too; the page on screen is the one whose
        // left edge equals the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        page.performClick();
        H5Activity web = Screens.next(home, H5Activity.class);
        // The activity's content root has a WebView as its first child.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://guide.example:9999/strategy/strategy.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void guideAndBoostShortcuts() throws Exception {
        openHome(true);
        home.findViewById(R.id.fragment_hot_gonglue_ll).performClick();
        WebActivity guide = Screens.next(home, WebActivity.class);
        assertEquals("艺人攻略", guide.getTitle().toString());
        WebView view = (WebView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://guide.example:9999/strategy/strategy.html", shadowOf(view).getLastLoadedUrl());

        home.findViewById(R.id.fragment_hot_jiayou_ll).performClick();
        // The boost shortcut is only checked through the intent it starts.
        assertEquals(MinePlayUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthAndWeekRankings() throws Exception {
        // follows of and likes for 林小雨 of 10 days ago count for the month only
        for (Store.Act a : server.store.acts) {
            // && binds tighter than ||: the condition matches follows of user 1, or likes of work
            // 101.
            if (a.type == 1 && a.follow == 1 || a.type == 2 && a.follow == 101) {
                // The same "yyyy-MM-dd HH:mm:ss" text form the store's createtime uses elsewhere;
                // 10 days back falls outside a week but inside a month.
                a.createtime = LocalDateTime.now().minusDays(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            }
        }
        openHome(true);
        home.findViewById(R.id.fragment_hot_bangdan_ll).performClick();
        RedPeopleActivity ranks = Screens.next(home, RedPeopleActivity.class);
        GridView month = ranks.findViewById(R.id.red_month_gv);
        assertTrue(StandIn.await(() -> month.getAdapter().getCount() == 3, 5000));
        // The month ranking still counts the backdated acts.
        assertEquals("林小雨", ((TextView) month.getChildAt(0).findViewById(R.id.month_num)).getText().toString());
        assertEquals("7", ((TextView) month.getChildAt(0).findViewById(R.id.hot_num)).getText().toString());

        ranks.findViewById(R.id.redpeople_tv2).performClick();
        GridView week = ranks.findViewById(R.id.red_week_gv);
        // The week tab is checked through laid-out children, so the wait lasts until rows are
        // drawn, not only until data arrives.
        assertTrue(StandIn.await(() -> week != null && week.getChildCount() == 3, 5000));
        // both tabs ask at start, in either order
        synchronized (server.requests) {
            // The check only needs a type 2 month request somewhere in the list, whichever tab
            // asked first.
            assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/star/star/qryMonthHotStar") && "2".equals(r.params.get("type"))));
        }
        // Without the backdated acts a different user leads the week.
        assertEquals("陈子墨", ((TextView) week.getChildAt(0).findViewById(R.id.red_week_tv)).getText().toString());
    }

    @Test
    public void topicsOpenTheirPages() throws Exception {
        openHome(true);
        home.findViewById(R.id.fragment_hot_zhuanti_ll).performClick();
        ZhuanTiActivity topics = Screens.next(home, ZhuanTiActivity.class);
        ListView list = topics.findViewById(R.id.zhuanti_lv);
        // More than one child must be laid out before child 1 can be read.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 1, 5000));
        assertEquals("如何拍好一组写真", ((TextView) list.getChildAt(1).findViewById(R.id.zhuanti_title_tv)).getText().toString());
        // Clicks position 1, the second entry, whose title was just checked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        WebActivity page = Screens.next(topics, WebActivity.class);
        assertEquals("如何拍好一组写真", page.getTitle().toString());
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://guide.example:9999/special/2.html", shadowOf(view).getLastLoadedUrl());
    }

    // a stop at the bottom: the last row shown, then the given scroll states
    private static void bottom(AbsListView list, int... states) {
        // Selecting the last position brings it on screen; the listener then gets each state in
        // order, so bottom(list, IDLE, IDLE) acts out two stops in a row.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int state : states) shadowOf(list).getOnScrollListener().onScrollStateChanged(list, state);
    }

    private long asked(String path, String curPage) {
        synchronized (server.requests) {
            // Counts the requests to the path carrying exactly this curPage.
            return server.requests.stream().filter(r -> r.path.equals(path) && curPage.equals(r.params.get("curPage"))).count();
        }
    }

    @Test
    public void hotFeedPageLostThenEmptied() throws Exception {
        // Ten works dated 2020 give the feed more than two pages, so a second request from a
        // repeated stop would show up as page 3 or as a count past 21.
        for (int k = 0; k < 10; k++) {
            Store.Work w = new Store.Work();
            w.id = 900 + k;
            w.userid = 2;
            w.title = "写真";
            w.content = "旧作";
            w.worksurl = "http://api.server.example:9999/files/p1.png;";
            w.createtime = "2020-01-01 10:00:00";
            server.store.works.add(w);
        }
        openHome(true);
        // page 2 is lost; stopping at the bottom again, twice before it comes, asks for it once more
        server.failing.add("/star/star/qryHotRecommendWorks");
        bottom(hot, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The condition never holds, so this only waits a second for the failed answer to settle.
        StandIn.await(() -> false, 1000);
        server.failing.remove("/star/star/qryHotRecommendWorks");
        // Two idle stops back to back: the first asks for page 2 again; the second, made while
        // that request is still in flight, must not ask again.
        bottom(hot, AbsListView.OnScrollListener.SCROLL_STATE_IDLE, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() == 21, 5000));
        StandIn.await(() -> false, 1000);
        // Still 21 a second later (header + 20), and no page 3 was asked for.
        assertEquals(21, hot.getAdapter().getCount());
        assertEquals(0, asked("/star/star/qryHotRecommendWorks", "3"));

        // every work gone: page one comes back empty
        server.store.works.clear();
        pull(home.findViewById(R.id.hot_fragment_rfl));
        // With no works at all, page one leaves only the header.
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() == 1, 5000));
    }

    @Test
    public void headerTapOpensNothing() throws Exception {
        openHome(true);
        // Clears the intents left from openHome, so an older one can't spoil the null check.
        shadowOf(home).clearNextStartedActivities();
        hot.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the header.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rankingsAskEachPageOnce() throws Exception {
        // Twenty more users give the rankings enough entries for full pages of 10.
        for (int k = 0; k < 20; k++) {
            Store.User u = new Store.User();
            u.id = 900 + k;
            u.nickname = "新人" + k;
            server.store.users.add(u);
        }
        openHome(true);
        home.findViewById(R.id.fragment_hot_bangdan_ll).performClick();
        RedPeopleActivity ranks = Screens.next(home, RedPeopleActivity.class);
        GridView month = ranks.findViewById(R.id.red_month_gv);
        assertTrue(StandIn.await(() -> month.getAdapter().getCount() == 10, 5000));
        // month: page 2 is lost; the next stop at the bottom asks for it again
        server.failing.add("/star/star/qryMonthHotStar");
        // One stop while page 2 fails; after the failure, a single new stop must ask again and
        // bring 10 up to 20.
        bottom(month, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.await(() -> false, 1000);
        server.failing.remove("/star/star/qryMonthHotStar");
        bottom(month, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(StandIn.await(() -> month.getAdapter().getCount() == 20, 5000));

        // week: two stops at the bottom before page 2 comes ask for it once
        ranks.findViewById(R.id.redpeople_tv2).performClick();
        GridView week = ranks.findViewById(R.id.red_week_gv);
        assertTrue(StandIn.await(() -> week != null && week.getAdapter().getCount() == 10 && week.getChildCount() > 0, 5000));
        bottom(week, AbsListView.OnScrollListener.SCROLL_STATE_IDLE, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The wait accepts 20 or more, and the check a second later needs exactly 20: a duplicate
        // page 2 would have added a third batch of 10.
        assertTrue(StandIn.await(() -> week.getAdapter().getCount() >= 20, 5000));
        StandIn.await(() -> false, 1000);
        assertEquals(20, week.getAdapter().getCount());
    }

    @Test
    public void topicsAskEachPageOnce() throws Exception {
        // 28 copies added to the seeded topics make more than two pages of 10, so a stray request
        // for page 3 would be possible.
        for (int k = 0; k < 28; k++) server.store.specials.add(server.store.specials.get(0).deepCopy());
        openHome(true);
        home.findViewById(R.id.fragment_hot_zhuanti_ll).performClick();
        ZhuanTiActivity topics = Screens.next(home, ZhuanTiActivity.class);
        ListView list = topics.findViewById(R.id.zhuanti_lv);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 1, 5000));
        // page 2 is lost; a fling to the bottom (touch, fling, idle) then asks for it once
        server.failing.add("/star/special/qrySpecialList");
        bottom(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.await(() -> false, 1000);
        server.failing.remove("/star/special/qrySpecialList");
        // Touch, fling and idle in order; the count staying at 20 and the last curPage being 2
        // show that only one request came of them.
        bottom(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_FLING,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() >= 20, 5000));
        StandIn.await(() -> false, 1000);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("2", server.lastRequest("/star/special/qrySpecialList").params.get("curPage"));
    }
}
