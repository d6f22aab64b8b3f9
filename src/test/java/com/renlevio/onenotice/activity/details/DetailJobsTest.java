/*
 * Exercises the artist, work and dynamic detail screens and the lists that lead to them, against
 * the server that StandIn.reset() returns. Screens are opened with the same Intent extras their
 * callers put, and most tests sign in first; the guest test does not. Because responses arrive
 * asynchronously, checks wait with StandIn.await until views show the data, then read
 * server.store, its has(...) counts and the request log from lastRequest to see what the app sent.
 * Icons are compared by the mipmap they were created from, and shares by the last parameters that
 * each ShareSDK platform recorded. Some tests change the store, or add paths to server.failing,
 * before opening a screen.
 */
package com.renlevio.onenotice.activity.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.PhotoViewActivity;
import com.renlevio.onenotice.activity.PlayVideoActivity;
import com.renlevio.onenotice.activity.ReportActivity;
import com.renlevio.onenotice.activity.ZanListActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.hotmodel.HotProductModel;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.talretix.photoselector.activity.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import standin.Store;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Issue 7: artist, work and dynamic pages with their comments, likes, follows, shares, reports and deletes.
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Every check reads this server's store and request log.
        server = StandIn.reset();
        // UserManager is reached through getInstance(), so any user left from an earlier test is
        // cleared.
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        // The socket manager is released after each test so the next test does not start with it
        // still held.
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // the mipmap an ImageView shows (its picture, else its background)
    private static int icon(Activity a, int id) {
        ImageView v = a.findViewById(id);
        // A view with no drawable falls back to its background, so both setImageResource and
        // setBackgroundResource icons can be compared.
        return shadowOf(v.getDrawable() != null ? v.getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    private static <T extends Activity> T open(Class<T> c, String key, int value) {
        // The screen is given one int extra and built through setup(), so it is resumed before the
        // caller touches it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtra(key, value);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    // as ActorFragment opens it: the artist's id under "userid"
    private RenDetailsActivity artist(int userid) throws Exception {
        RenDetailsActivity a = open(RenDetailsActivity.class, "userid", userid);
        // The nickname stays empty until the artist's detail arrives, so waiting on it means the
        // page has loaded.
        assertTrue(StandIn.await(() -> !text(a, R.id.actor_detail_nickname_tv).isEmpty(), 5000));
        return a;
    }

    @Test
    public void artistProfileShowsItsPanelsWorkAndDynamics() throws Exception {
        // The tests sign in as the second account and view artist 1.
        Screens.signIn("13800000002", "123456");
        RenDetailsActivity a = artist(1);
        assertEquals("林小雨", text(a, R.id.actor_detail_nickname_tv));
        assertEquals("168/48", text(a, R.id.actor_detail_height_tv));
        AdapterView<?> dynamics = a.findViewById(R.id.actor_detail_dynamic_gv);
        // The adapter may be null before the dynamics arrive; four of them are expected.
        assertTrue(StandIn.await(() -> dynamics.getAdapter() != null && dynamics.getAdapter().getCount() == 4, 5000));
        assertTrue(StandIn.await(() -> text(a, R.id.actor_detail_product_describe_tv).equals("爵士舞练习"), 5000));
        assertEquals("84cm", text(a, R.id.actor_detail_circumn_data_tv));
        // Expanding the intention panel triggers a request of its own, so its fields are waited
        // for separately.
        a.findViewById(R.id.actor_detail_intention_ll).performClick();
        assertTrue(a.findViewById(R.id.actor_detail_intention_show_ll).isShown());
        assertTrue(StandIn.await(() -> text(a, R.id.actor_detail_intsite_tv).equals("深圳"), 5000));   // its own request
        a.findViewById(R.id.actor_detail_evaluate_ll).performClick();
        assertTrue(a.findViewById(R.id.actor_detail_evaluate_show_ll).isShown());
        // A rating of 4.5 fills the fourth star but not the fifth.
        assertTrue(StandIn.await(() -> text(a, R.id.actor_detail_zonghepingjia_tv).equals("4.5"), 5000));
        assertEquals(R.mipmap.yellow_stars_fill, icon(a, R.id.star4_iv));
        assertEquals(R.mipmap.yellow_stars, icon(a, R.id.star5_iv));
        // head2 is the second photo, so the photo viewer opens at position 1 (counted from zero)
        // with the user's imageurl.
        a.findViewById(R.id.actor_detail_head2_iv).performClick();
        PhotoViewActivity photos = Screens.next(a, PhotoViewActivity.class);
        assertEquals(server.store.user(1).imageurl, photos.getIntent().getStringExtra("worksimg"));
        assertEquals(1, photos.getIntent().getIntExtra("position", -1));
    }

    @Test
    public void followArtist() throws Exception {
        Screens.signIn("13800000001", "123456");
        RenDetailsActivity a = artist(3);
        // The artist starts out not followed.
        assertEquals(R.mipmap.attention_no, icon(a, R.id.actor_detail_attent_iv));
        a.findViewById(R.id.actor_detail_attent_iv).performClick();
        // After the tap the store must count one matching record for these arguments.
        assertTrue(StandIn.await(() -> server.store.has(1, 3, 1, 1) == 1, 5000));
        assertTrue(StandIn.await(() -> icon(a, R.id.actor_detail_attent_iv) == R.mipmap.attention_yes, 5000));
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndReportArtist() throws Exception {
        Screens.signIn("13800000001", "123456");
        RenDetailsActivity a = artist(2);
        a.findViewById(R.id.actor_detail_share_iv).performClick();
        Screens.clickInDialog(R.id.dialog_share_weixin_tv);
        // The share goes through the dialog's WeChat item, and the parameters are read back from
        // that platform.
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals("陈子墨", shared.title);
        assertEquals("http://share.example:9999/star/share/artistDetail.html?id=2", shared.url);
        a.findViewById(R.id.actor_detail_share_iv).performClick();
        Screens.clickInDialog(R.id.dialog_share_report_tv);
        ReportActivity report = Screens.next(a, ReportActivity.class);
        ListView reasons = report.findViewById(R.id.report_lv);
        assertTrue(StandIn.await(() -> reasons.getAdapter().getCount() == 5, 5000));
        // The rows are clicked through getView because the list is not laid out; rows 0 and 2 are
        // ticked.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        reasons.getAdapter().getView(2, null, reasons).performClick();
        ((EditText) report.findViewById(R.id.report_content_et)).setText("冒用他人照片");
        report.findViewById(R.id.report_tosystem_tv).performClick();
        assertTrue(StandIn.await(report::isFinishing, 5000));
        // The report is the first one the store holds.
        Store.Report stored = server.store.reports.get(0);
        assertEquals(2, stored.reinfoid);
        assertEquals(1, stored.reuserid);
        // An artist report has type 1; a work report opens with type 2, as shareAndReportWork
        // shows.
        assertEquals(1, stored.type);
        // The ticked rows 0 and 2 are stored as "1;3;", with the ids joined and ending in ';'.
        assertEquals("1;3;", stored.reporttypeid);
        assertEquals("冒用他人照片", stored.content);
    }

    // a report's screenshots: picked in PhotoSelectorActivity, shown in the three slots
    @Test
    public void reportShowsPickedScreenshots() throws Exception {
        Screens.signIn("13800000001", "123456");
        // The extras match what a work's report opens with: id 105 and type 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("id", 105).putExtra("type", 2);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        report.findViewById(R.id.report_select_pic_btn).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        // The pick button starts the photo selector; its result is faked below.
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(f.getPath());
        }
        // The selector's result carries its paths under "last_modified_list".
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("last_modified_list", files));
        assertTrue(((ImageView) report.findViewById(R.id.report_iv1)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) report.findViewById(R.id.report_iv2)).getDrawable() instanceof BitmapDrawable);
        // Only two files were returned, so the third slot stays empty.
        assertNull(((ImageView) report.findViewById(R.id.report_iv3)).getDrawable());
    }

    @Test
    public void allWorksOfAnArtistOpenAWork() throws Exception {
        Screens.signIn("13800000001", "123456");
        RenDetailsActivity a = artist(2);
        a.findViewById(R.id.actor_detail_more_product_tv).performClick();
        ProductListActivity list = Screens.next(a, ProductListActivity.class);
        ListView lv = list.findViewById(R.id.product_show_lv);
        // The artist has four works, and the first one opens as work 111.
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 4, 5000));
        lv.performItemClick(null, 0, 0);
        ProductDetailsActivity work = Screens.next(list, ProductDetailsActivity.class);
        assertEquals(111, work.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void allDynamicsOfAnArtistOpenADynamic() throws Exception {
        Screens.signIn("13800000001", "123456");
        RenDetailsActivity a = artist(2);
        a.findViewById(R.id.actordetails_moredynamic_ll).performClick();
        MoreDynamicActivity list = Screens.next(a, MoreDynamicActivity.class);
        AdapterView<?> gv = list.findViewById(R.id.personal_dynamic_gv);
        // The artist has four dynamics, and the first one opens as dynamic 211, whose text then
        // loads.
        assertTrue(StandIn.await(() -> gv.getAdapter().getCount() == 4, 5000));
        gv.performItemClick(null, 0, 0);
        DynamicDetailsActivity d = Screens.next(list, DynamicDetailsActivity.class);
        assertEquals(211, d.getIntent().getIntExtra("id", 0));
        assertTrue(StandIn.await(() -> text(d, R.id.dynamic_detail_head_desc_tv).equals("读剧本"), 5000));
    }

    @Test
    public void whoLikedAWorkOpensTheirProfile() throws Exception {
        Screens.signIn("13800000001", "123456");
        ProductDetailsActivity work = open(ProductDetailsActivity.class, "id", 101);
        // the likers page is asked for the work's id once its detail has come
        assertTrue(StandIn.await(() -> work.findViewById(R.id.more_iv).isShown()
                && !text(work, R.id.product_detail_dznum_tv).isEmpty(), 5000));
        work.findViewById(R.id.more_iv).performClick();
        ZanListActivity likers = Screens.next(work, ZanListActivity.class);
        ListView lv = likers.findViewById(R.id.myattention_lv);
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 2, 5000));
        // The likers request sends the work's id, as a string, in the "follow" parameter.
        assertEquals("101", server.lastRequest("/star/follow/qryFollowListByInfo").params.get("follow"));
        lv.performItemClick(null, 0, 0);
        RenDetailsActivity liker = Screens.next(likers, RenDetailsActivity.class);
        // Tapping the first liker opens that user's profile under "userid".
        assertEquals(3, liker.getIntent().getIntExtra("userid", 0));
    }

    // the dynamic page: browse record, comments, liking a comment, like, collect and follow, all shown from the stand-in
    @Test
    public void dynamicDetailsCommentLikeCollectFollow() throws Exception {
        Screens.signIn("13800000001", "123456");
        DynamicDetailsActivity d = open(DynamicDetailsActivity.class, "id", 206);
        // The view counter reads one after this opening is recorded.
        assertTrue(StandIn.await(() -> text(d, R.id.dynamic_detail_head_lookall_tv).equals("1围观"), 5000));
        assertEquals("周末练功", text(d, R.id.dynamic_detail_head_desc_tv));
        ((EditText) d.findViewById(R.id.dynamic_detail_pinglun_et)).setText("练得真好");
        d.findViewById(R.id.dynamic_detail_pinglun_btn).performClick();
        ListView lv = d.findViewById(R.id.dynamic_detail_lv);
        // Two rows means the header and the posted comment.
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 2, 5000));   // the header and the comment
        // The row is built through getView so it can be read and clicked without layout.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("练得真好", ((TextView) row.findViewById(R.id.comment_data_tv)).getText().toString());
        row.findViewById(R.id.comment_agree_ll).performClick();
        // The comment's like is stored on the newest comment with user 1 among its likers.
        assertTrue(StandIn.await(() -> server.store.comments.get(server.store.comments.size() - 1).likers.contains(1), 5000));
        d.findViewById(R.id.dynamic_detail_head_collect_ll).performClick();
        assertTrue(StandIn.await(() -> text(d, R.id.dynamic_detail_head_collectall_tv).equals("1收藏"), 5000));
        d.findViewById(R.id.dynamic_detail_head_follow_ll).performClick();
        assertTrue(StandIn.await(() -> text(d, R.id.dynamic_detail_head_followall_tv).equals("1赞"), 5000));
        d.findViewById(R.id.dynamic_detail_head_attention_iv).performClick();
        assertTrue(StandIn.await(() -> server.store.has(1, 3, 1, 1) == 1, 5000));
        // The like and the collect on dynamic 206 are each counted once by the store.
        assertEquals(1, server.store.has(1, 206, 3, 4));
        assertEquals(1, server.store.has(1, 206, 3, 2));
        // opened again, the page shows the viewer's like and collect from the stand-in
        DynamicDetailsActivity again = open(DynamicDetailsActivity.class, "id", 206);
        assertTrue(StandIn.await(() -> text(again, R.id.dynamic_detail_head_followall_tv).equals("1赞"), 5000));
        assertEquals(R.mipmap.zan_yes_icon, icon(again, R.id.zan_icon));
        assertEquals(R.mipmap.collect_yes_icon, icon(again, R.id.collect_icon));
        assertEquals(R.mipmap.attention_yes, icon(again, R.id.dynamic_detail_head_attention_iv));
    }

    @Test
    public void workDetailsCommentAndLike() throws Exception {
        Screens.signIn("13800000001", "123456");
        ProductDetailsActivity w = open(ProductDetailsActivity.class, "id", 105);
        assertTrue(StandIn.await(() -> text(w, R.id.product_detail_dznum_tv).equals("1围观"), 5000));
        assertEquals("城市夜景街拍", text(w, R.id.product_detail_head_title_tv));
        AdapterView<?> pictures = w.findViewById(R.id.product_detail_head_gv);
        // Work 105 has a single picture.
        assertEquals(1, pictures.getAdapter().getCount());
        ((EditText) w.findViewById(R.id.product_detail_pinglun_et)).setText("夜景很美");
        w.findViewById(R.id.product_detail_pinglun_btn).performClick();
        ListView lv = w.findViewById(R.id.product_detail_lv);
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 2, 5000));
        assertEquals("夜景很美", server.store.comments.get(server.store.comments.size() - 1).content);
        w.findViewById(R.id.product_detail_head_follow_ll).performClick();
        // The like counter and the likers button both change after the like, so the test waits for
        // both.
        assertTrue(StandIn.await(() -> text(w, R.id.product_detail_head_follow_tv).equals("1赞")
                && w.findViewById(R.id.more_iv).isShown(), 5000));
        assertEquals(R.mipmap.zan_yes_icon, icon(w, R.id.zan_icon));
        assertEquals(1, server.store.has(1, 105, 2, 4));
    }

    @Test
    public void videoWorkPlaysItsVideo() throws Exception {
        Screens.signIn("13800000001", "123456");
        ProductDetailsActivity w = open(ProductDetailsActivity.class, "id", 102);
        // The video frame is shown only once the video work's detail has loaded.
        assertTrue(StandIn.await(() -> w.findViewById(R.id.product_detail_head_video_fl).isShown(), 5000));
        w.findViewById(R.id.product_detail_head_video_iv).performClick();
        PlayVideoActivity play = Screens.next(w, PlayVideoActivity.class);
        // The play screen gets the work's videourl.
        assertEquals(server.store.work(102).videourl, play.getIntent().getStringExtra("videourl"));
    }

    @Test
    public void shareAndReportWork() throws Exception {
        Screens.signIn("13800000001", "123456");
        ProductDetailsActivity w = open(ProductDetailsActivity.class, "id", 105);
        assertTrue(StandIn.await(() -> !text(w, R.id.product_detail_head_title_tv).isEmpty(), 5000));
        w.findViewById(R.id.product_detail_share_iv).performClick();
        // This time the share goes through the QQ item, with the work's title as its text.
        Screens.clickInDialog(R.id.dialog_share_qq_tv);
        Platform.ShareParams shared = ShareSDK.getPlatform(QQ.NAME).getLastShare();
        assertEquals("http://share.example:9999/star/share/pDetail.html?id=105", shared.url);
        assertEquals("城市夜景街拍", shared.text);
        w.findViewById(R.id.product_detail_share_iv).performClick();
        Screens.clickInDialog(R.id.dialog_share_report_tv);
        ReportActivity report = Screens.next(w, ReportActivity.class);
        assertEquals(105, report.getIntent().getIntExtra("id", 0));
        // Reporting from a work sends the work's id and type 2.
        assertEquals(2, report.getIntent().getIntExtra("type", 0));
    }

    // long-press a row, confirm in the dialog
    private static void delete(AdapterView<?> list, int position) {
        // The long-click listener is called directly, with a null view and the position used as
        // the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // The delete takes effect only after the dialog's OK is clicked.
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
    }

    @Test
    public void deleteMyWork() throws Exception {
        Screens.signIn("13800000001", "123456");
        ProductListActivity list = open(ProductListActivity.class, "userid", 1);
        ListView lv = list.findViewById(R.id.product_show_lv);
        // Row 0 must be laid out before it can be pressed, hence the check on children.
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 4 && lv.getChildCount() > 0, 5000));
        // a finger held on the picture work's text
        assertEquals(0, ((HotProductModel) lv.getAdapter().getItem(0)).filetype);
        // Screens.press holds on the row's title text for 1000 ms, which raises the delete dialog.
        Screens.press(list, lv.getChildAt(0).findViewById(R.id.mine_title_tv), 1000);
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 3, 5000));
        // The list drops to three items and work 110 is gone from the store.
        assertNull(server.store.work(110));
    }

    @Test
    public void deleteMyDynamic() throws Exception {
        Screens.signIn("13800000001", "123456");
        MoreDynamicActivity list = open(MoreDynamicActivity.class, "userid", 1);
        AdapterView<?> gv = list.findViewById(R.id.personal_dynamic_gv);
        assertTrue(StandIn.await(() -> gv.getAdapter().getCount() == 4, 5000));
        delete(gv, 0);
        assertTrue(StandIn.await(() -> gv.getAdapter().getCount() == 3, 5000));
        assertNull(server.store.dynamic(210));
    }

    // the lists offer a delete on anyone's items; the stand-in deletes only the signed-in user's
    @Test
    public void othersWorksAndDynamicsAreNotDeleted() throws Exception {
        Screens.signIn("13800000001", "123456");
        ProductListActivity works = open(ProductListActivity.class, "userid", 2);
        ListView lv = works.findViewById(R.id.product_show_lv);
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 4, 5000));
        delete(lv, 0);
        // The test waits for the remove request to be logged before going on.
        assertTrue(StandIn.await(() -> server.lastRequest("/star/star/removeStarWorks") != null, 5000));
        MoreDynamicActivity dynamics = open(MoreDynamicActivity.class, "userid", 2);
        AdapterView<?> gv = dynamics.findViewById(R.id.personal_dynamic_gv);
        assertTrue(StandIn.await(() -> gv.getAdapter().getCount() == 4, 5000));
        delete(gv, 0);
        assertTrue(StandIn.await(() -> server.lastRequest("/star/star/removeDynamic") != null, 5000));
        // Idling lets any reply to the two removes be handled before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(server.store.work(111));
        assertNotNull(server.store.dynamic(211));
        // Both lists still show all four items.
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals(4, gv.getAdapter().getCount());
    }

    // the page's own detail never came (a lost request): taps on like, collect and the author send and open nothing
    @Test
    public void tapsBeforeTheDetailCameSendNothing() throws Exception {
        Screens.signIn("13800000001", "123456");
        // These paths are added to server.failing, so both detail requests fail.
        server.failing.add("/star/star/qryDynaDet");
        server.failing.add("/star/star/qryWorskDet");
        DynamicDetailsActivity d = open(DynamicDetailsActivity.class, "id", 206);
        // The test waits until the detail request has been sent, so the taps below come after it
        // failed.
        assertTrue(StandIn.await(() -> server.lastRequest("/star/star/qryDynaDet") != null, 5000));
        // Earlier starts are cleared so that only starts caused by the taps would show.
        shadowOf(d).clearNextStartedActivities();
        d.findViewById(R.id.dynamic_detail_head_collect_ll).performClick();
        d.findViewById(R.id.dynamic_detail_head_follow_ll).performClick();
        d.findViewById(R.id.dynamic_detail_head_head_iv).performClick();
        ProductDetailsActivity w = open(ProductDetailsActivity.class, "id", 105);
        assertTrue(StandIn.await(() -> server.lastRequest("/star/star/qryWorskDet") != null, 5000));
        w.findViewById(R.id.product_detail_head_follow_ll).performClick();
        w.findViewById(R.id.product_detail_head_collect_ll).performClick();
        w.findViewById(R.id.product_detail_head_civ).performClick();
        // Waiting 500 ms gives any request the taps sent time to reach the store.
        StandIn.await(() -> false, 500);
        assertNull(shadowOf(d).getNextStartedActivity());
        assertNull(shadowOf(w).getNextStartedActivity());
        // All four like and collect counts on both items must stay zero.
        assertEquals(0, server.store.has(1, 206, 3, 2) + server.store.has(1, 206, 3, 4)
                + server.store.has(1, 105, 2, 2) + server.store.has(1, 105, 2, 4));
    }

    // a guest opens a dynamic: its text and comment show as for a signed-in user
    @Test
    public void guestSeesADynamicWithItsComment() throws Exception {
        // No one is signed in for this test.
        DynamicDetailsActivity d = open(DynamicDetailsActivity.class, "id", 201);
        ListView lv = d.findViewById(R.id.dynamic_detail_lv);
        // The header and the one comment make two rows.
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 2, 5000));   // the header and the comment
        assertTrue(StandIn.await(() -> text(d, R.id.dynamic_detail_head_desc_tv).equals("今天的拍摄很顺利！"), 5000));
    }

    // a dynamic without pictures that moves up into a row that showed a picture shows none
    @Test
    public void dynamicWithoutPictureShowsNoneAfterADelete() throws Exception {
        Screens.signIn("13800000001", "123456");
        // Dynamic 207 is given no picture URLs.
        server.store.dynamic(207).dynamicurl = null;
        MoreDynamicActivity list = open(MoreDynamicActivity.class, "userid", 1);
        AdapterView<?> gv = list.findViewById(R.id.personal_dynamic_gv);
        // The first row shows a picture before the delete.
        assertTrue(StandIn.await(() -> gv.getChildCount() == 4 && ((ImageView) gv.getChildAt(0)
                .findViewById(R.id.dynamic_actor_iv)).getDrawable() != null, 5000));
        delete(gv, 0);
        assertTrue(StandIn.await(() -> gv.getAdapter().getCount() == 3 && gv.getChildCount() == 3, 5000));
        // After the delete, row 0 holds the next item, which has no picture, so its image must be
        // empty.
        assertNull(((ImageView) gv.getChildAt(0).findViewById(R.id.dynamic_actor_iv)).getDrawable());
    }

    @Test
    public void lostNextPageOfWorksAndDynamicsComesOnTheNextStop() throws Exception {
        Screens.signIn("13800000001", "123456");
        // Eight works and eight dynamics are added for user 1, which makes 12 of each with the
        // four already there.
        for (int i = 0; i < 8; i++) {
            Store.Work w = new Store.Work();
            w.id = 160 + i;
            w.userid = 1;
            w.title = w.content = "练习" + i;
            w.worksurl = "http://api.server.example:9999/files/p1.png;";
            w.createtime = "2026-08-0" + (i + 1) + " 10:00:00";
            server.store.works.add(w);
            Store.Dynamic d = new Store.Dynamic();
            d.id = 260 + i;
            d.userid = 1;
            d.dynamic = "练习" + i;
            d.dynamicurl = w.worksurl;
            d.type = 1;
            d.createtime = w.createtime;
            server.store.dynamics.add(d);
        }
        ProductListActivity works = open(ProductListActivity.class, "userid", 1);
        ListView lv = works.findViewById(R.id.product_show_lv);
        // The first page shows 10 of the 12 works.
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 10 && lv.getChildCount() > 0, 5000));
        // The helper gets the paging path and the full total of 12.
        Screens.nextPageLostOnce(server, lv, "/star/star/qryHotRecommendWorks", 12);
        MoreDynamicActivity dynamics = open(MoreDynamicActivity.class, "userid", 1);
        AbsListView gv = dynamics.findViewById(R.id.personal_dynamic_gv);
        assertTrue(StandIn.await(() -> gv.getAdapter().getCount() == 10 && gv.getChildCount() > 0, 5000));
        Screens.nextPageLostOnce(server, gv, "/star/star/qryHotRecommendDyna", 12);
    }

    // 21 likers: a drag to the bottom passes touch, fling and idle, and only the next page (2) is asked for
    @Test
    public void likersAskForTheNextPageOncePerDrag() throws Exception {
        Screens.signIn("13800000001", "123456");
        // 19 more likes on work 101 added to the two already there make 21.
        for (int i = 0; i < 19; i++) {
            Store.Act a = new Store.Act();
            a.userid = 2;
            a.follow = 101;
            a.type = 2;
            a.ftype = 4;
            a.createtime = "2026-08-01 10:00:00";
            server.store.acts.add(a);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZanListActivity.class).putExtra("type", 2).putExtra("id", 101);
        ZanListActivity likers = Robolectric.buildActivity(ZanListActivity.class, intent).setup().get();
        ListView lv = likers.findViewById(R.id.myattention_lv);
        // The first page holds 10 likers.
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 10 && lv.getChildCount() > 0, 5000));
        // Selecting the last row puts the list at its bottom before the scroll states are sent.
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        // The listener is given touch, fling and idle directly, as one drag would produce them.
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 adds 10 more, for 20.
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() == 20, 5000));
        StandIn.await(() -> false, 500);
        // Two requests in all, the first page and page 2, so the drag asked for only one page.
        assertEquals(2, StandIn.asked("/star/follow/qryFollowListByInfo"));
    }
}
