/*
 * UI tests for tab 2 of HomeActivity, the announcement activities, run under Robolectric against
 * the StandIn server and its store. Each test signs in through Screens, opens HomeActivity, taps
 * tab 2 and waits for the list. Helpers then read rows through the adapter, find views in the last
 * pop-up window, open details, and query server.store to check what was recorded. The ListView has
 * a header, so data index r sits at list position r + 1. Every check polls with StandIn.await
 * because requests answer asynchronously.
 */
package com.renlevio.onenotice.view.fragment.home;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.activity.MyActiviActivity;
import com.renlevio.onenotice.activity.MyCollectActivity;
import com.renlevio.onenotice.activity.PingjiaActivity;
import com.renlevio.onenotice.activity.ReportActivity;
import com.renlevio.onenotice.activity.ZanListActivity;
import com.renlevio.onenotice.activity.details.ActiviDetailsActivity;
import com.renlevio.onenotice.adapter.home.ActiviActorListAdapter;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.view.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Activity (announcement) jobs H1–H10 of tab 2, from a signed-in start.
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    private StandInServer server;
    /**
     * home, list and adapter are set only by activityTab, so every helper that reads them needs
     * activityTab called first.
     */
    private HomeActivity home;
    private ListView list;
    private ActiviActorListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        // Signs out any user a previous test left, so the sign-in in activityTab starts fresh.
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        // Releases the shared socket manager so its state does not carry into the next test.
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // signs in, opens HomeActivity as LoginActivity does and taps tab 2 until its list has loaded
    private void activityTab(String phone) throws Exception {
        home = Screens.next(Screens.signIn(phone, "123456"), HomeActivity.class);
        home.findViewById(R.id.two_layout_view).performClick();
        // The list view appears only after the tab's content is built, so it is polled for rather
        // than looked up at once.
        assertTrue(StandIn.await(() -> home.findViewById(R.id.lv) != null, 5000));
        list = home.findViewById(R.id.lv);
        // The header makes the ListView wrap the adapter in HeaderViewListAdapter.
        // getWrappedAdapter returns the ActiviActorListAdapter, whose getData indexes from 0
        // without the header.
        adapter = (ActiviActorListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits for the first page of data to arrive.
        assertTrue(StandIn.await(() -> adapter.getData().size() > 0, 5000));
    }

    // what row `pos` of a list shows in its view `id`
    private static String shown(AdapterView<?> lv, int pos, int id) {
        // A null convertView makes the adapter build a fresh row, so the text is what it binds for
        // that adapter position (header included), whatever is on screen.
        View row = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // the activity titles tab 2 shows, in order, once the request just sent has answered
    private List<String> titles(String firstTitle) throws Exception {
        // Waiting until data item 0 has the expected title shows that the answer to the new
        // request has replaced the old data.
        assertTrue(StandIn.await(() -> firstTitle.equals(adapter.getData().get(0).title), 5000));
        List<String> t = new ArrayList<>();
        // Runs from 1 to size inclusive because position 0 is the header; with seven items it
        // reads positions 1 to 7.
        for (int i = 1; i <= adapter.getData().size(); i++) t.add(shown(list, i, R.id.activi_name_tv));
        return t;
    }

    // a view of the pop-up menu shown last
    @SuppressWarnings("unchecked")
    private <T extends View> T findInPopup(int id) {
        // The window manager shadow lists added windows in order, and the last one is taken as the
        // latest pop-up. Call this right after opening the menu.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        return (T) views.get(views.size() - 1).findViewById(id);
    }

    private int row(String title) {
        // Returns the 0-based data index of the first match; callers add 1 for the list position.
        // A missing title fails the test.
        for (int i = 0; i < adapter.getData().size(); i++) if (adapter.getData().get(i).title.equals(title)) return i;
        throw new AssertionError(title);
    }

    // H3: taps the activity in tab 2's list and waits for its details with the merchant
    private ActiviDetailsActivity details(String title) throws Exception {
        // The + 1 skips the header row.
        list.performItemClick(null, row(title) + 1, 0);
        ActiviDetailsActivity d = Screens.next(home, ActiviDetailsActivity.class);
        TextView merchant = d.findViewById(R.id.activi_detail_merchant_name_tv);
        // The merchant name fills in only after the detail answers, so the reads that follow see
        // loaded data.
        assertTrue(StandIn.await(() -> merchant.getText().length() > 0, 5000));
        assertEquals(title, ((TextView) d.findViewById(R.id.activi_detail_title_tv)).getText().toString());
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean acted(int follow, int type, int ftype) {
        // has returning 1 means the store holds that record for user 1. As these tests use it,
        // (301,4,2) is a collect, (301,4,3) a browse, (301,4,4) a like and (2,5,1) a merchant
        // follow.
        return server.store.has(1, follow, type, ftype) == 1;
    }

    @Test
    public void browseWithBannerSortsAndFilter() throws Exception {
        activityTab("13800000001");
        // The banner list for this tab is requested with type "4".
        assertEquals("4", server.lastRequest("/star/banner/qryBannerList").params.get("type"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.hot_banner).getVisibility());
        // In the default order, 车展礼仪 comes first.
        assertEquals("车展礼仪", titles("车展礼仪").get(0));

        home.findViewById(R.id.select_zonghe_ll).performClick();
        // Picks the "latest" item in the comprehensive menu. titles then waits for 时装周走秀 at the
        // top, and 车展礼仪 falls to index 6.
        findInPopup(R.id.activi_time_near_ll).performClick();
        List<String> latest = titles("时装周走秀");
        assertEquals("车展礼仪", latest.get(6));

        home.findViewById(R.id.select_love_ll).performClick();
        // The popularity sort sends hot=1 and puts 品牌发布会模特 first.
        assertEquals("品牌发布会模特", titles("品牌发布会模特").get(0));
        assertEquals("1", server.lastRequest("/star/merchant/qryAnnouncement").params.get("hot"));

        // interest: my jobs (模特, 演员, 礼仪) first, latest first within
        home.findViewById(R.id.select_interest_ll).performClick();
        // With the interest order, 车展礼仪 ends at index 4 and 舞台剧伴舞 at index 6.
        List<String> interest = titles("时装周走秀");
        assertEquals("舞台剧伴舞", interest.get(6));
        assertEquals("车展礼仪", interest.get(4));

        home.findViewById(R.id.select_select_ll).performClick();
        GridView types = findInPopup(R.id.activi_fengge_gv), jobs = findInPopup(R.id.activi_xingti_gv);
        // Both grids get adapters only later, so the test waits before tapping items in them.
        assertTrue(StandIn.await(() -> types.getAdapter() != null && jobs.getAdapter() != null, 5000));
        types.performItemClick(null, 0, 0);   // 商演
        jobs.performItemClick(null, 0, 0);    // 模特
        ((EditText) findInPopup(R.id.activi_address_select_et)).setText("深圳");
        ((EditText) findInPopup(R.id.min_money_et)).setText("100");
        ((EditText) findInPopup(R.id.max_money_et)).setText("300");
        // Confirming applies type, job, site and the money range 100–300. Only one activity
        // matches, and it shows at position 1 after the header.
        findInPopup(R.id.activi_select_ok_tv).performClick();
        assertTrue(StandIn.await(() -> adapter.getData().size() == 1, 5000));
        assertEquals("品牌发布会模特", shown(list, 1, R.id.activi_name_tv));
        assertEquals("深圳", server.lastRequest("/star/merchant/qryAnnouncement").params.get("site"));
    }

    @Test
    public void collectFromListShowsInCollectedTabAndUncollects() throws Exception {
        activityTab("13800000001");
        int r = row("品牌发布会模特");
        // r + 1 maps the data index to the list position. The row is built fresh and its collect
        // icon is tapped directly.
        View item = list.getAdapter().getView(r + 1, null, list);
        item.findViewById(R.id.activi_collect_iv).performClick();
        // First the store records the collect, then the adapter's data gets collect == 1 from the
        // answer.
        assertTrue(StandIn.await(() -> acted(301, 4, 2), 5000));
        assertTrue(StandIn.await(() -> adapter.getData().get(r).collect == 1, 5000));
        // The row is built again so the icon reflects the updated collect flag.
        ImageView icon = list.getAdapter().getView(r + 1, null, list).findViewById(R.id.activi_collect_iv);
        // getCreatedFromResId tells which resource the drawable came from, here the "collected"
        // icon.
        assertEquals(R.mipmap.collect_yes_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // MyCollectActivity is built directly, not reached by navigation, and its activity tab is
        // chosen with acthor_tv.
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        collect.findViewById(R.id.acthor_tv).performClick();
        ListView collected = collect.findViewById(R.id.mycollect_activi_lv);
        // Two rows: the newly collected activity first, then the one already in the store.
        assertTrue(StandIn.await(() -> collected.getAdapter().getCount() == 2, 5000));
        assertEquals("品牌发布会模特", shown(collected, 0, R.id.activi_name_tv));
        assertEquals("时装周走秀", shown(collected, 1, R.id.activi_name_tv));

        // The long press is fired through the listener because no real touch exists. Confirming
        // the dialog uncollects, which removes the store record and the row.
        collected.getOnItemLongClickListener().onItemLongClick(collected, null, 0, 0);
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        assertTrue(StandIn.await(() -> collected.getAdapter().getCount() == 1, 5000));
        assertFalse(acted(301, 4, 2));
        assertEquals("时装周走秀", shown(collected, 0, R.id.activi_name_tv));
    }

    @Test
    public void detailsWithMerchantBrowseRecordPicturesAndLikers() throws Exception {
        activityTab("13800000001");
        ActiviDetailsActivity d = details("品牌发布会模特");
        assertEquals("星光传媒", text(d, R.id.activi_detail_merchant_name_tv));
        assertEquals("深圳市南山区会展中心", text(d, R.id.activi_detail_detailed_tv));
        // The like count starts at 1 in the store data.
        assertEquals("1赞", text(d, R.id.activi_detail_likenum_tv));
        assertEquals(2, ((GridView) d.findViewById(R.id.activi_details_gv)).getAdapter().getCount());
        // Opening the details records a browse (ftype 3), which is sent asynchronously, hence the
        // wait.
        assertTrue(StandIn.await(() -> acted(301, 4, 3), 5000));
        d.findViewById(R.id.more_iv).performClick();
        ZanListActivity likers = Screens.next(d, ZanListActivity.class);
        // ZanListActivity receives type 4 and the activity id 301.
        assertEquals(4, likers.getIntent().getIntExtra("type", 0));
        assertEquals(301, likers.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void enrolOnceThenAlreadyEnrolled() throws Exception {
        activityTab("13800000001");
        ActiviDetailsActivity d = details("品牌发布会模特");
        // The shown number drops by one, from 9 to 8, once enrolling succeeds.
        assertEquals("9", text(d, R.id.activi_detail_enrollnum_tv));
        d.findViewById(R.id.baoming_tv).performClick();
        assertTrue(StandIn.await(() -> "8".equals(text(d, R.id.activi_detail_enrollnum_tv)), 5000));
        // enrol(1, 301) returns the record for user 1 and activity 301; non-null shows it was
        // stored.
        assertNotNull(server.store.enrol(1, 301));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.baoming_tv).performClick();
        // A second tap is answered with the already-enrolled message rather than a second
        // enrolment.
        assertTrue(StandIn.await(() -> "您已经报名啦，等待消息吧".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void uncertifiedArtistMayNotEnrol() throws Exception {
        // User 3 is the uncertified artist. The tap shows a dialog and sends no enroll request, so
        // neither the server nor the store has a trace of one.
        activityTab("13800000003");
        ActiviDetailsActivity d = details("品牌发布会模特");
        d.findViewById(R.id.baoming_tv).performClick();
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_image_notice_tv);
        assertEquals("认证艺人才能报名通告", notice.getText().toString());
        assertNull(server.lastRequest("/star/merchant/addAnnouncementEnroll"));
        assertNull(server.store.enrol(3, 301));
    }

    @Test
    public void likeCollectAndComment() throws Exception {
        activityTab("13800000001");
        ActiviDetailsActivity d = details("品牌发布会模特");
        d.findViewById(R.id.activi_detail_like_ll).performClick();
        // The like raises the count from 1 to 2 and stores a like record.
        assertTrue(StandIn.await(() -> "2赞".equals(text(d, R.id.activi_detail_likenum_tv)), 5000));
        assertTrue(acted(301, 4, 4));
        d.findViewById(R.id.activi_detail_collect_ll).performClick();
        assertTrue(StandIn.await(() -> "1收藏".equals(text(d, R.id.activi_detail_collectnum_tv)), 5000));
        assertTrue(acted(301, 4, 2));

        // pinglun_enter_ll reveals the input bar. Its text is sent by fabu_btn.
        d.findViewById(R.id.pinglun_enter_ll).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.pinglun_ll).getVisibility());
        ((EditText) d.findViewById(R.id.activi_detail_pinglun_et)).setText("期待合作");
        d.findViewById(R.id.fabu_btn).performClick();
        ListView comments = d.findViewById(R.id.activi_details_lv);
        // the header and the seeded comment, then the new one
        assertTrue(StandIn.await(() -> comments.getAdapter().getCount() == 3, 5000));
        // The last stored comment is the new one; type 1 marks it as a comment on an activity.
        Store.Comment c = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals("期待合作", c.content);
        assertEquals(301, c.eventid);
        assertEquals(1, c.type);
    }

    @Test
    public void followMerchant() throws Exception {
        activityTab("13800000001");
        // This activity's merchant is merchant 2, which the follow record below refers to.
        ActiviDetailsActivity d = details("网剧群众演员");
        assertEquals("蓝海影视", text(d, R.id.activi_detail_merchant_name_tv));
        d.findViewById(R.id.activi_detail_merchant_attention_iv).performClick();
        assertTrue(StandIn.await(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(acted(2, 5, 1));
    }

    @Test
    public void shareAndReport() throws Exception {
        activityTab("13800000001");
        ActiviDetailsActivity d = details("品牌发布会模特");
        d.findViewById(R.id.activi_detail_share_iv).performClick();
        // The WeChat item shares the activity's detail page, whose URL ends in id=301.
        Screens.clickInDialog(R.id.dialog_share_weixin_tv);
        assertEquals("http://share.example:9999/app/share/actityDetail.html?id=301",
                ShareSDK.getPlatform(Wechat.NAME).getLastShare().url);
        d.findViewById(R.id.activi_detail_share_iv).performClick();
        Screens.clickInDialog(R.id.dialog_share_report_tv);
        // Report opens ReportActivity with id 301 and type 4, the same type code the likers list
        // gets.
        ReportActivity report = Screens.next(d, ReportActivity.class);
        assertEquals(301, report.getIntent().getIntExtra("id", 0));
        assertEquals(4, report.getIntent().getIntExtra("type", 0));
    }

    // H8: my activities from tab 2, applied and joined
    private MyActiviActivity myActivities() throws Exception {
        activityTab("13800000001");
        home.findViewById(R.id.myactivi_tv).performClick();
        MyActiviActivity my = Screens.next(home, MyActiviActivity.class);
        ListView applied = my.findViewById(R.id.apply_lv);
        // The store data gives this user one applied row and, on the second tab, three joined
        // rows.
        assertTrue(StandIn.await(() -> applied.getAdapter().getCount() == 1, 5000));
        assertEquals("网剧群众演员", shown(applied, 0, R.id.activi_name_tv));
        my.findViewById(R.id.myactivi_tv2).performClick();
        ListView joined = my.findViewById(R.id.myjoin_lv);
        assertTrue(StandIn.await(() -> joined.getAdapter().getCount() == 3, 5000));
        return my;
    }

    // the joined row of the activity with the given title
    private static View joinedRow(MyActiviActivity my, String title) {
        ListView joined = my.findViewById(R.id.myjoin_lv);
        for (int i = 0; i < joined.getAdapter().getCount(); i++) {
            // Compares the bound title of each freshly built row and returns another fresh view.
            // Later taps act on that row, not on the one on screen.
            if (shown(joined, i, R.id.joinactivi_title_tv).equals(title)) return joined.getAdapter().getView(i, null, joined);
        }
        throw new AssertionError(title);
    }

    @Test
    public void myActivitiesAppliedAndJoined() throws Exception {
        MyActiviActivity my = myActivities();
        View row = joinedRow(my, "商场开业活动主持");
        // A joined activity still open for sign-in shows the sign-in bar; a finished one is
        // labelled 已完成.
        assertEquals(View.VISIBLE, row.findViewById(R.id.signin_rl).getVisibility());
        assertEquals("已完成", ((TextView) joinedRow(my, "车展礼仪").findViewById(R.id.label_tv)).getText().toString());
    }

    @Test
    public void signInWithSecurityCodeRefusesWrongCode() throws Exception {
        MyActiviActivity my = myActivities();
        View row = joinedRow(my, "商场开业活动主持");
        ((EditText) row.findViewById(R.id.myjoin_signin_et)).setText("1234");
        row.findViewById(R.id.myjoin_signin_tv).performClick();
        assertTrue(StandIn.await(() -> "签到失败，联系客服！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, server.store.enrol(1, 303).signstatus);

        ((EditText) row.findViewById(R.id.myjoin_signin_et)).setText("8888");
        row.findViewById(R.id.myjoin_signin_tv).performClick();
        // joinedRow is called again because the list reloads, and the earlier row view predates
        // that reload.
        assertTrue(StandIn.await(() -> joinedRow(my, "商场开业活动主持").findViewById(R.id.signin_over_rl)
                .getVisibility() == View.VISIBLE, 5000));
        assertEquals(1, server.store.enrol(1, 303).signstatus);
    }

    @Test
    public void evaluateFinishedActivityWithTickedKeywords() throws Exception {
        MyActiviActivity my = myActivities();
        joinedRow(my, "短视频广告拍摄").findViewById(R.id.pingjia_btn).performClick();
        PingjiaActivity pingjia = Screens.next(my, PingjiaActivity.class);
        GridView keywords = pingjia.findViewById(R.id.pingjia_gv);
        assertTrue(StandIn.await(() -> keywords.getAdapter() != null, 5000));
        ((RatingBar) pingjia.findViewById(R.id.stars1_rb)).getChildAt(3).performClick();
        ((RatingBar) pingjia.findViewById(R.id.stars2_rb)).getChildAt(4).performClick();
        ((RatingBar) pingjia.findViewById(R.id.stars3_rb)).getChildAt(2).performClick();
        // Keywords at positions 0 and 2 are saved joined by a comma.
        keywords.performItemClick(null, 0, 0);   // 敬业
        keywords.performItemClick(null, 2, 0);   // 专业
        pingjia.findViewById(R.id.save_Evaluation_tv).performClick();
        // isFinishing turns true once the save has answered and the screen closes itself.
        assertTrue(StandIn.await(pingjia::isFinishing, 5000));
        Store.Evaluation v = server.store.evaluations.get(server.store.evaluations.size() - 1);
        // 304 is the id of 短视频广告拍摄 in this data.
        assertEquals(304, v.announcementid);
        assertEquals("敬业,专业", v.keyword);
        assertEquals(4, v.comprehensive);
        assertEquals(5, v.matching);
        assertEquals(3, v.major);
        // the joined list reloads on "评价成功"
        assertTrue(StandIn.await(() -> "已评价".equals(((TextView) joinedRow(my, "短视频广告拍摄")
                .findViewById(R.id.pingjia_btn)).getText().toString()), 5000));
    }

    @Test
    public void detailsShowArtistAndTypeInTheirOwnLabels() throws Exception {
        activityTab("13800000001");
        ActiviDetailsActivity d = details("品牌发布会模特");
        // The artist and type labels show the job name and the type name each in its own view.
        assertEquals("女模特", text(d, R.id.activi_detail_artistname_tv));
        assertEquals("商演", text(d, R.id.activi_detail_typename_tv));
    }

    // the detail and its merchant never came (lost requests): taps on follow, like, collect and enrol send nothing
    @Test
    public void tapsBeforeTheDetailCameSendNothing() throws Exception {
        activityTab("13800000001");
        // Requests to the detail path get no answer, so the detail and merchant never load.
        server.failing.add("/star/merchant/qryAnnouncementDet");
        list.performItemClick(null, row("品牌发布会模特") + 1, 0);
        ActiviDetailsActivity d = Screens.next(home, ActiviDetailsActivity.class);
        // Waiting for the recorded request shows the detail was asked for before the taps.
        assertTrue(StandIn.await(() -> server.lastRequest("/star/merchant/qryAnnouncementDet") != null, 5000));
        d.findViewById(R.id.activi_detail_merchant_attention_iv).performClick();
        d.findViewById(R.id.activi_detail_like_ll).performClick();
        d.findViewById(R.id.activi_detail_collect_ll).performClick();
        d.findViewById(R.id.baoming_tv).performClick();
        // A fixed 500 ms wait that always times out; its result is ignored and it only gives any
        // stray request time to arrive.
        StandIn.await(() -> false, 500);
        assertFalse(acted(301, 4, 4) || acted(301, 4, 2));
        assertNull(server.lastRequest("/star/merchant/addAnnouncementEnroll"));
    }

    // a published activity (status 1), shown first by "latest" in a row that showed another's state, is labelled 发布
    @Test
    public void publishedActivityShowsItsOwnStateInARecycledRow() throws Exception {
        // Adds activity 320 with status 1 and the newest createtime, so "latest" puts it first.
        Store.Activity a = new Store.Activity();
        a.id = 320;
        a.merchantid = 1;
        a.anntype = 1;
        a.job = 1;
        a.status = 1;
        a.title = "新品发布模特";
        a.hourly = "200";
        a.createtime = "2026-12-01 10:00:00";
        server.store.activities.add(a);
        activityTab("13800000001");
        assertEquals("车展礼仪", titles("车展礼仪").get(0));
        // More than one child means rows exist that the re-sorted list will reuse. Child 0 is the
        // header, so child 1 is the first data row.
        assertTrue(StandIn.await(() -> list.getChildCount() > 1, 5000));
        home.findViewById(R.id.select_zonghe_ll).performClick();
        findInPopup(R.id.activi_time_near_ll).performClick();
        // Child 1 must now show 320's title, and its state label must come from 320 rather than
        // from the activity the row showed before.
        assertTrue(StandIn.await(() -> "新品发布模特".equals(((TextView) list.getChildAt(1).findViewById(R.id.activi_name_tv)).getText().toString()), 5000));
        assertEquals("发布", ((TextView) list.getChildAt(1).findViewById(R.id.activi_state_tv)).getText().toString());
    }

    // twelve activities: tab 2 shows ten, the next page is lost once and comes on the next stop; the same for
    // eleven applied and eleven joined in my activities
    @Test
    public void lostNextPageComesOnTheNextStop() throws Exception {
        // Adds activities 330–339, each with two enrolments by user 1. The first has selected 1
        // for the first eight and 0 for the last two; the second leaves selected at its default.
        for (int i = 0; i < 10; i++) {
            Store.Activity a = new Store.Activity();
            a.id = 330 + i;
            a.merchantid = 1;
            a.anntype = 1;
            a.job = 1;
            a.status = 2;
            a.title = "排练" + i;
            a.hourly = "100";
            // createtime is built from i, so a later i sorts as later.
            a.createtime = "2026-08-0" + i + " 10:00:00";
            server.store.activities.add(a);
            Store.Enrol e = new Store.Enrol();
            e.id = 730 + i;
            e.userid = 1;
            e.announcementid = a.id;
            e.selected = i < 8 ? 1 : 0;
            server.store.enrols.add(e);
            Store.Enrol e2 = new Store.Enrol();
            e2.id = 740 + i;
            e2.userid = 1;
            e2.announcementid = a.id;
            server.store.enrols.add(e2);
        }
        activityTab("13800000001");
        // The first page holds ten rows, and at least one row must be laid out before the scroll
        // in nextPageLostOnce.
        assertTrue(StandIn.await(() -> adapter.getData().size() == 10 && list.getChildCount() > 0, 5000));
        Screens.nextPageLostOnce(server, list, "/star/merchant/qryAnnouncement", 1 + 17);
        home.findViewById(R.id.myactivi_tv).performClick();
        MyActiviActivity my = Screens.next(home, MyActiviActivity.class);
        ListView applied = my.findViewById(R.id.apply_lv);
        assertTrue(StandIn.await(() -> applied.getAdapter().getCount() == 10 && applied.getChildCount() > 0, 5000));
        Screens.nextPageLostOnce(server, applied, "/star/merchant/qryAnnouncementByUserId", 13);
        my.findViewById(R.id.myactivi_tv2).performClick();
        ListView joined = my.findViewById(R.id.myjoin_lv);
        assertTrue(StandIn.await(() -> joined.getAdapter().getCount() == 10 && joined.getChildCount() > 0, 5000));
        Screens.nextPageLostOnce(server, joined, "/star/merchant/qryAnnouncementByUserId", 11);
    }

    // evaluated, the row the list shows again (a recycled view) reads 已评价, and a tap on it opens no evaluation
    @Test
    public void evaluatedRowOpensNoEvaluation() throws Exception {
        MyActiviActivity my = myActivities();
        ListView joined = my.findViewById(R.id.myjoin_lv);
        // More than one child is needed so that, after the reload, the evaluated row is a reused
        // view.
        assertTrue(StandIn.await(() -> joined.getChildCount() > 1, 5000));
        joinedRow(my, "短视频广告拍摄").findViewById(R.id.pingjia_btn).performClick();
        PingjiaActivity pingjia = Screens.next(my, PingjiaActivity.class);
        pingjia.findViewById(R.id.save_Evaluation_tv).performClick();
        assertTrue(StandIn.await(pingjia::isFinishing, 5000));
        // A one-element array lets the lambda pass the matching button out.
        TextView[] button = new TextView[1];
        assertTrue(StandIn.await(() -> {
            for (int i = 0; i < joined.getChildCount(); i++) {
                View row = joined.getChildAt(i);
                button[0] = row.findViewById(R.id.pingjia_btn);
                if (((TextView) row.findViewById(R.id.joinactivi_title_tv)).getText().toString().equals("短视频广告拍摄")
                        && button[0].getText().toString().equals("已评价")) return true;
            }
            return false;
        }, 5000));
        // Clears earlier starts so the check below sees only what this tap opens.
        shadowOf(my).clearNextStartedActivities();
        button[0].performClick();
        assertNull(shadowOf(my).getNextStartedActivity());
    }
}
