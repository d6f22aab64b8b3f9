/*
 * Checks the jobs of the signed-in Mine tab: profile display, follows, fans, collections,
 * profile-card editing, picture change and settings, asserting on both the screens and the StandIn
 * server's store. Most tests begin with mineTab, which signs in as user 1 through the login flow
 * and opens the fourth home tab. The server is reset before each test and the socket thread
 * manager is released after it, so no state from one sign-in carries into the next. Results from
 * child screens are handed to their parents explicitly through returnTo, while act and pull seed
 * store rows and trigger refreshes without going through the UI.
 */
package com.renlevio.onenotice.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.service.AppUpgradeService;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.talretix.photoselector.activity.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;
import standin.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The Mine tab's jobs, from the signed-in home screen's tab 4.
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Server from StandIn.reset(); tests both read its requests and change its store directly.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        // The sign-in in mineTab uses the shared socket thread manager; releasing it lets the next
        // test start from a fresh instance.
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // signs in as 林小雨 (user 1) and opens tab 4 of the home screen the sign-in started
    private HomeActivity mineTab() throws Exception {
        // Written before signing in so the home screen that the login opens shows no update dialog
        // over the tab.
        SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
        HomeActivity home = Screens.next(Screens.signIn("13800000001", "123456"), HomeActivity.class);
        home.findViewById(R.id.four_layout_view).performClick();
        // Idling runs what the tab switch posted, so the Mine fragment's views are filled before
        // callers read them.
        shadowOf(getMainLooper()).idle();
        return home;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView; this is used for rows built by
        // adapters and for dialog decor views.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the window's decor view, the same tree that the view overload searches for rows
        // and dialogs.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void mineTabShowsSignedInUser() throws Exception {
        HomeActivity home = mineTab();
        assertEquals("林小雨", text(home, R.id.mine_fragment_nick_tv));
        assertEquals("168/48", text(home, R.id.mine_fragment_heightandweight_tv));
        assertEquals("模特,演员", text(home, R.id.mine_fragment_job_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_fragment_vip_iv).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_fragment_identity_iv).getVisibility());
        final ImageView head = home.findViewById(R.id.mine_fragment_head_iv);
        // The head picture loads through Glide asynchronously, so the test polls until a bitmap
        // drawable is set on it.
        assertTrue(StandIn.await(() -> head.getDrawable() instanceof GlideBitmapDrawable, 5000));
    }

    @Test
    public void myProfileOpensMyPublicPage() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.person_detail_ll).performClick();
        RenDetailsActivity details = Screens.next(home, RenDetailsActivity.class);
        assertTrue(StandIn.await(() -> "林小雨".equals(text(details, R.id.actor_detail_nickname_tv)), 5000));
        // The public page of the signed-in user is requested with that user's own id.
        assertEquals("1", server.lastRequest("/star/star/qryStarDet").params.get("id"));
    }

    @Test
    public void myFollowsListAndUnfollow() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_myfocus_rl).performClick();
        MyAttentionActivity follows = Screens.next(home, MyAttentionActivity.class);
        final ListView list = follows.findViewById(R.id.myattention_lv);
        // getView(1, null, list) builds a fresh row for position 1 rather than using one on
        // screen, so its buttons can be clicked without layout.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 2, 5000));
        // newest first: the merchant 星光传媒, then 陈子墨
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("陈子墨", text(row, R.id.myattention_name_tv));
        row.findViewById(R.id.myattention_cancel_btn).performClick();
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1, 5000));
        // act(userid, follow, type, ftype) looks up a store row; the unfollowed user's row is
        // gone, while the other follow is untouched.
        assertNull(server.store.act(1, 2, 1, 1));
        assertNotNull(server.store.act(1, 1, 5, 1));
    }

    @Test
    public void myFansListAndFollowBack() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_focusme_rl).performClick();
        AttentionMyActivity fans = Screens.next(home, AttentionMyActivity.class);
        final ListView list = fans.findViewById(R.id.attentionmy_lv);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 3, 5000));
        // newest first: 王小明, 周晓晴, 陈子墨 (whom I follow already)
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("周晓晴", text(row, R.id.attentionmy_name_tv));
        // The fan already followed back has a follow icon that is not clickable, so only the other
        // rows can start a follow.
        assertFalse(list.getAdapter().getView(2, null, list).findViewById(R.id.attentionmy_attention_iv).isClickable());
        row.findViewById(R.id.attentionmy_attention_iv).performClick();
        // Following back must create a user follow row from user 1 to user 3 on the server.
        assertTrue(StandIn.await(() -> server.store.act(1, 3, 1, 1) != null, 5000));
    }

    @Test
    public void myCollectionsInThreeTabsAndUncollect() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_collect_rl).performClick();
        MyCollectActivity collect = Screens.next(home, MyCollectActivity.class);
        final ListView works = collect.findViewById(R.id.mycollect_works_lv);
        final AdapterView<?> dynamics = collect.findViewById(R.id.mycollect_dynamic_gv);
        final ListView acts = collect.findViewById(R.id.mycollect_activi_lv);
        // Each of the three tabs loads on its own, so the poll waits until all three lists hold
        // their single item.
        assertTrue(StandIn.await(() -> works.getAdapter().getCount() == 1 && dynamics.getAdapter().getCount() == 1
                && acts.getAdapter().getCount() == 1, 5000));
        assertEquals("时装周走秀", text(acts.getAdapter().getView(0, null, acts), R.id.activi_name_tv));
        // a long press on the collected work, then 确定
        works.getOnItemLongClickListener().onItemLongClick(works, null, 0, 0);
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        assertTrue(StandIn.await(() -> works.getAdapter().getCount() == 0, 5000));
        assertNull(server.store.act(1, 102, 2, 2));
        // The cancel request carries type 2, matching the type of the collect row that was
        // removed.
        assertEquals("2", server.lastRequest("/star/follow/cancelCollect").params.get("type"));
    }

    // the screen `child` finished with its result, handed back to `parent` that started it for a result
    private static void returnTo(Activity parent, Activity child) {
        // Fails early if the child screen never finished; its own intent, result code and result
        // data are then delivered to the parent's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    // picks in the label picker opened last from `card`: taps the given rows, then 完成
    private static void pickLabels(ZhiliaoBianjiActivity card, int count, int... rows) throws Exception {
        // The picker's grid fills from the server, so the adapter may still be null; the test
        // waits for both a non-null adapter and the expected count.
        LabelListSelectActivity picker = Screens.next(card, LabelListSelectActivity.class);
        final GridView grid = picker.findViewById(R.id.label_show_gv);
        assertTrue(StandIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count, 5000));
        for (int row : rows) {
            // A row's position is used as its id too; a tap toggles the row, so a row that was
            // already picked turns off.
            grid.performItemClick(null, row, row);
        }
        picker.findViewById(R.id.information_labelselect_tv).performClick();
        returnTo(card, picker);
    }

    @Test
    public void editProfileCardKeepsUntouchedLabels() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_bianji_tv).performClick();
        final ZhiliaoBianjiActivity card = Screens.next(home, ZhiliaoBianjiActivity.class);
        // The card fills asynchronously; the job text appearing means the profile load is done
        // before the other fields are read.
        assertTrue(StandIn.await(() -> "模特,演员".equals(text(card, R.id.information_job_tv)), 5000));
        assertEquals("清新", text(card, R.id.information_intlabel_tv));

        card.findViewById(R.id.yiming_rl).performClick();
        BianjiActivity name = Screens.next(card, BianjiActivity.class);
        ((EditText) name.findViewById(R.id.information_input_et)).setText("林雨");
        name.findViewById(R.id.information_input_tv).performClick();
        // The new name only reaches the card through the returned result.
        returnTo(card, name);
        // style: 甜美 off, 阳光 on; intended job: 演员 added to 模特 and 礼仪
        card.findViewById(R.id.fengge_rl).performClick();
        // The style picker has 5 rows; rows 0 and 3 are toggled, giving the shown style text.
        pickLabels(card, 5, 0, 3);
        assertEquals("清新,阳光", text(card, R.id.information_style_tv));
        Thread.sleep(600);   // the picker takes no second 完成 within 0.5 s
        card.findViewById(R.id.yixiangzhiye_rl).performClick();
        // The job picker has 6 rows; only row 1 is toggled.
        pickLabels(card, 6, 1);

        card.findViewById(R.id.save_ziliao_tv).performClick();
        final Store.User me = server.store.user(1);
        // Saving is asynchronous; the server-side user changes once the save request is handled,
        // and the other fields are read only after the nickname appears.
        assertTrue(StandIn.await(() -> "林雨".equals(me.nickname), 5000));
        assertEquals("2,4", me.stylestr);
        assertEquals("1,2,6", me.intjob);
        // the rows not picked again keep their values
        assertEquals("2", me.intlabel);
        assertEquals("1,2", me.job);
        // the re-login refreshes the user and the Mine tab
        assertTrue(StandIn.await(() -> "林雨".equals(text(home, R.id.mine_fragment_nick_tv)), 5000));
    }

    // the phone's gallery: MediaStore lists one picture, a file on the device
    private static File galleryWithOnePhoto() throws Exception {
        // The photo sits in the app's external files dir so the selector can open it; read
        // permission is needed for the selector to query the gallery.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_0001.png");
        Files.copy(Paths.get("stubs/server/files/p1.png"), photo.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers PublishJobsTest.Media under the MediaStore authority and adds the file under
        // the external images URI, so the query returns exactly one picture.
        Robolectric.setupContentProvider(PublishJobsTest.Media.class, MediaStore.AUTHORITY)
                .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        return photo;
    }

    @Test
    public void changeSecondProfilePicture() throws Exception {
        galleryWithOnePhoto();
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_bianji_tv).performClick();
        ZhiliaoBianjiActivity card = Screens.next(home, ZhiliaoBianjiActivity.class);
        card.findViewById(R.id.head2_iv).performClick();
        PhotoSelectorActivity picker = Screens.next(card, PhotoSelectorActivity.class);
        GridView photos = picker.findViewById(R.id.activity_photo_selector_gv);
        // Only the one registered photo appears, so position 0 is that photo.
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        picker.findViewById(R.id.activity_photo_selector_ok_btn).performClick();
        returnTo(card, picker);
        // Luban's copy replaces the picked file
        assertTrue(StandIn.await(() -> !ShadowLog.getLogsForTag("lubanLog").isEmpty(), 5000));

        // Uploading replaces the picture in the second slot; the test waits until the picked
        // file's name is no longer in the server's list.
        card.findViewById(R.id.zhiliao_addhead_btn).performClick();
        final Store.User me = server.store.user(1);
        assertTrue(StandIn.await(() -> !me.imageurl.contains("p1.png"), 5000));
        Store.Upload upload = server.store.uploads.get(0);
        // The first upload's original name starting with luban shows the compressed copy was sent,
        // not the picked file.
        assertTrue(upload.original.startsWith("luban"));
        // The image list is semicolon-joined with a trailing semicolon: the first and third
        // entries are kept and the second is the new upload.
        assertEquals(StandInServer.HOST + "/files/u1.png;" + StandInServer.HOST + "/files/" + upload.name + ";"
                + StandInServer.HOST + "/files/p2.png;", me.imageurl);
        // The locally held user must catch up with the server's list, not only the server store.
        assertTrue(StandIn.await(() -> UserManager.getInstance().getUser().data.imageurl.equals(me.imageurl), 5000));
    }

    /**
     * Opens settings from the signed-in Mine tab; the update check there runs on its own.
     */
    private MySettingActivity settings() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_setting_rl).performClick();
        return Screens.next(home, MySettingActivity.class);
    }

    @Test
    public void settingsShowVersionAndOfferTheUpdate() throws Exception {
        MySettingActivity settings = settings();
        assertEquals("1.2.3", text(settings, R.id.version_tv));
        final View dot = settings.findViewById(R.id.update_point);
        // The update dot appears only after the asynchronous version check returns a newer
        // version.
        assertTrue(StandIn.await(() -> dot.getVisibility() == View.VISIBLE, 5000));
        settings.findViewById(R.id.update_rl).performClick();
        assertEquals("有新版本124请更新!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_custom_select_desc_tv));
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        // Accepting starts the upgrade service with both the version and the download URL as
        // extras.
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), download.getComponent().getClassName());
        assertEquals(124, download.getIntExtra("VersionName", 0));
        assertEquals(StandInServer.HOST + "/files/onenotice-124.apk", download.getStringExtra("ApkUrl"));
        // 取消 turns the start-up check off
        SPManager.getInstance().putBoolean("SHOW_UPDATE", true);
        settings.findViewById(R.id.update_rl).performClick();
        Screens.clickInDialog(R.id.dialog_custom_select_cancel_tv);
        assertFalse(SPManager.getInstance().getBoolean("SHOW_UPDATE", true));
    }

    @Test
    public void settingsOpenUserAgreement() throws Exception {
        MySettingActivity settings = settings();
        settings.findViewById(R.id.userprotocol_rl).performClick();
        WebActivity web = Screens.next(settings, WebActivity.class);
        // The web page is the first child of the activity's content frame; its last loaded URL and
        // the activity title are checked.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://protocol.example:9999/app/protocol/protocol.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("用户协议", web.getTitle());
    }

    @Test
    public void settingsCallCustomerServiceOnlyWithCallPermission() throws Exception {
        MySettingActivity settings = settings();
        // Clearing earlier starts means the null below can only be this click's result: without
        // call permission no activity starts.
        shadowOf(settings).clearNextStartedActivities();
        settings.findViewById(R.id.contactus_rl).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        settings.findViewById(R.id.contactus_rl).performClick();
        // After granting the permission, the same click starts a direct call to the service
        // number.
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());
    }

    // a follow (ftype 1) or collect (ftype 2) by `userid` of `follow` (type 1 user, 3 dynamic), made on the server
    private void act(int userid, int follow, int type, int ftype) {
        // Adds the row straight to the store with a new id and the current time, so no request is
        // made and the app sees it only on its next query.
        Store.Act a = new Store.Act();
        a.id = server.store.newId();
        a.userid = userid;
        a.follow = follow;
        a.type = type;
        a.ftype = ftype;
        a.createtime = Store.now();
        server.store.acts.add(a);
    }

    // a pull on the refresh layout
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener field by reflection and calls onRefresh directly, skipping
        // the gesture; this throws NoSuchFieldException if the field is renamed, and a null
        // listener would throw a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void fansPageLostOnceIsAskedAgain() throws Exception {
        for (int i = 0; i < 8; i++) act(2, 1, 1, 1);   // with the seeded three: 11 fans, two pages
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_focusme_rl).performClick();
        AttentionMyActivity fans = Screens.next(home, AttentionMyActivity.class);
        final ListView list = fans.findViewById(R.id.attentionmy_lv);
        // The first page holds 10 of the 11 fans; nextPageLostOnce is given the full total of 11.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 10, 5000));
        Screens.nextPageLostOnce(server, list, "/star/follow/qryFollowUesrList", 11);
    }

    @Test
    public void fanWithoutPictureShowsNoOtherFansPicture() throws Exception {
        // Cleared before sign-in, so the fans list arrives with user 3 having no picture at all.
        server.store.user(3).imageurl = null;   // 周晓晴 has no picture
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_focusme_rl).performClick();
        AttentionMyActivity fans = Screens.next(home, AttentionMyActivity.class);
        final ListView list = fans.findViewById(R.id.attentionmy_lv);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 3, 5000));
        // 王小明's row on the screen, with his picture
        final View row = list.getChildAt(0);
        final ImageView picture = row.findViewById(R.id.attentionmy_iv);
        assertTrue(StandIn.await(() -> loaded(picture), 5000));
        // the row is used again for 周晓晴
        list.getAdapter().getView(1, row, list);
        assertEquals("周晓晴", text(row, R.id.attentionmy_name_tv));
        // Idling lets any pending load finish; the picture must no longer be shown, so the earlier
        // fan's image is not left in the reused view.
        shadowOf(getMainLooper()).idle();
        assertFalse(loaded(picture));
    }

    // a picture Glide loaded is on the view (faded in over the placeholder, or not)
    private static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // Since && binds tighter than ||, this is true for a Glide drawable set directly, or for a
        // transition whose second layer (layer 1) is one.
        return d instanceof GlideDrawable
                || d instanceof TransitionDrawable && ((TransitionDrawable) d).getDrawable(1) instanceof GlideDrawable;
    }

    @Test
    public void unfollowTwoRowsQuickly() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_myfocus_rl).performClick();
        MyAttentionActivity follows = Screens.next(home, MyAttentionActivity.class);
        final ListView list = follows.findViewById(R.id.myattention_lv);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 2, 5000));
        // Both rows are built before any tap, so the second row still refers to the original list
        // contents.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // the second tap comes before the first answer is shown
        first.findViewById(R.id.myattention_cancel_btn).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (server.lastRequest("/star/follow/cancelFollow") == null && System.currentTimeMillis() < end) Thread.sleep(10);
        Thread.sleep(300);
        second.findViewById(R.id.myattention_cancel_btn).performClick();
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 0, 5000));
        assertNull(server.store.act(1, 2, 1, 1));
        // Both follow rows of user 1 must be gone, so neither cancel was lost.
        assertNull(server.store.act(1, 1, 5, 1));
    }

    @Test
    public void labelPickerDoneBeforeTheListCameKeepsThePicker() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_bianji_tv).performClick();
        final ZhiliaoBianjiActivity card = Screens.next(home, ZhiliaoBianjiActivity.class);
        // The card is already open, and both list queries will fail from here on.
        server.failing.add("/star/label/qryLabelList");
        server.failing.add("/star/job/qryJobList");
        // The count is taken before the picker opens, so the await below waits for exactly one new
        // request.
        int labels = StandIn.asked("/star/label/qryLabelList");
        card.findViewById(R.id.fengge_rl).performClick();
        LabelListSelectActivity styles = Screens.next(card, LabelListSelectActivity.class);
        assertTrue(StandIn.awaitAsked("/star/label/qryLabelList", labels + 1));
        styles.findViewById(R.id.information_labelselect_tv).performClick();
        // Done with no list loaded leaves the picker open instead of returning an empty pick.
        assertFalse(styles.isFinishing());
        Thread.sleep(600);   // the picker takes no second 完成 within 0.5 s
        // The same check for the job picker, which uses the job list endpoint.
        int jobList = StandIn.asked("/star/job/qryJobList");
        card.findViewById(R.id.yixiangzhiye_rl).performClick();
        LabelListSelectActivity jobs = Screens.next(card, LabelListSelectActivity.class);
        assertTrue(StandIn.awaitAsked("/star/job/qryJobList", jobList + 1));
        jobs.findViewById(R.id.information_labelselect_tv).performClick();
        assertFalse(jobs.isFinishing());
    }

    @Test
    public void collectedWorksFollowARefreshToNoneAndBack() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_collect_rl).performClick();
        MyCollectActivity collect = Screens.next(home, MyCollectActivity.class);
        final ListView works = collect.findViewById(R.id.mycollect_works_lv);
        SwipeRefreshLayout refresh = collect.findViewById(R.id.collect_product_fragment_rfl);
        // The no-data layout is a sibling of the refresh layout under the same parent.
        final View noData = ((View) refresh.getParent()).findViewById(R.id.nodata_ll);
        assertTrue(StandIn.await(() -> works.getAdapter().getCount() == 1, 5000));
        // the collect is taken back elsewhere: a pull shows none
        Store.Act collected = server.store.act(1, 102, 2, 2);
        // The collect row is removed from the store directly, as if it were taken back on another
        // device; the app only learns of it through the pull.
        server.store.acts.remove(collected);
        pull(refresh);
        assertTrue(StandIn.await(() -> noData.getVisibility() == View.VISIBLE, 5000));
        // Once the layout shows, the adapter must be empty too, not just covered by it.
        assertEquals(0, works.getAdapter().getCount());
        // collected again: the next pull shows it, without the no-data layout
        server.store.acts.add(collected);
        pull(refresh);
        assertTrue(StandIn.await(() -> works.getAdapter().getCount() == 1, 5000));
        assertTrue(noData.getVisibility() != View.VISIBLE);
    }

    @Test
    public void collectedDynamicsPageLostOnceIsAskedAgain() throws Exception {
        // Ten new collects plus the seeded one make 11, one more than a first page of 10.
        for (int i = 0; i < 10; i++) act(1, 201, 3, 2);   // with the seeded one: 11, two pages
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_collect_rl).performClick();
        MyCollectActivity collect = Screens.next(home, MyCollectActivity.class);
        final AbsListView dynamics = collect.findViewById(R.id.mycollect_dynamic_gv);
        assertTrue(StandIn.await(() -> dynamics.getAdapter().getCount() == 10, 5000));
        Screens.nextPageLostOnce(server, dynamics, "/star/star/qryCollectRecommendDyna", 11);
    }

    @Test
    public void pictureSaveRefusedClosesTheProgress() throws Exception {
        galleryWithOnePhoto();
        HomeActivity home = mineTab();
        home.findViewById(R.id.mine_bianji_tv).performClick();
        ZhiliaoBianjiActivity card = Screens.next(home, ZhiliaoBianjiActivity.class);
        card.findViewById(R.id.head2_iv).performClick();
        PhotoSelectorActivity picker = Screens.next(card, PhotoSelectorActivity.class);
        ((GridView) picker.findViewById(R.id.activity_photo_selector_gv)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.activity_photo_selector_ok_btn).performClick();
        returnTo(card, picker);
        assertTrue(StandIn.await(() -> !ShadowLog.getLogsForTag("lubanLog").isEmpty(), 5000));
        // the server no longer knows the account
        server.store.users.remove(server.store.user(1));
        card.findViewById(R.id.zhiliao_addhead_btn).performClick();
        // Taken right after the click, the latest dialog is the progress shown while saving.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.await(() -> !progress.isShowing(), 5000));
        // After the progress closes, a new latest dialog carries the server's error message.
        assertEquals("用户不存在", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_custom_image_notice_tv));
    }
}
