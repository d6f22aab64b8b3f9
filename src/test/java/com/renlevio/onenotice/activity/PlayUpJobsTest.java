/*
 * Drives the Mine tab's boost, points store, VIP and wallet screens through Robolectric while
 * signed in, and checks both what each screen shows and what the StandInServer's store holds
 * afterwards. Each test gets a fresh server from StandIn.reset and a signed-out UserManager.
 * Shared helpers then build the path from sign-in, to the Mine tab, to the page under test. Almost
 * every step that depends on a server answer polls with StandIn.await for up to 5000 ms instead of
 * assuming when the answer arrives. Across the helpers, a phone number's last digit matches the
 * store user id that the assertions read, for example user(1), user(2) and user(3).
 */
package com.renlevio.onenotice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.JifenStoryDataModel;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.view.HeaderGridView;
import com.talretix.photoselector.activity.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Boost, points, VIP and wallet jobs J1–J9 of the Mine tab, signed in, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class PlayUpJobsTest {
    /**
     * Static so the static helpers can read the store, and reassigned before every test, so no
     * test sees another test's requests, balances or points.
     */
    private static StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Resets the server before anything signs in, so the seeded balances and points asserted
        // below are the starting values in every test.
        server = StandIn.reset();
        // Clears any signed-in user left in the UserManager singleton, so Screens.signIn starts
        // from a signed-out app.
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        // Releases the SocketThreadManager singleton after each test, so the next test's sign-in
        // does not reuse a socket instance bound to the previous server.
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    /**
     * Reads a view's text by id from any view tree. This throws ClassCastException if the id is
     * not a TextView, and NullPointerException if the view is not in the tree.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the id from the window's decor view, so views in the content area of the activity
     * are found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Sets the field's text directly rather than simulating key presses, so no input filters or
     * IME behaviour run.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Always reads from the most recently shown dialog, so a newer dialog hides the text of an
     * older one.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    // the screen a click on view `id` of `from` opens
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // The click has to come first, so that there is a started intent for Screens.next to
        // resolve.
        from.findViewById(id).performClick();
        return Screens.next(from, screen);
    }

    // the screen `from` starts by itself once an answer has come (the home screen's permission request stays below)
    private static <T extends Activity> T awaitNext(Activity from, Class<T> screen) throws Exception {
        // Polls until the next started intent names the expected class. This only peeks, so an
        // intent for another screen does not make the check fail; it keeps waiting until the 5000
        // ms run out.
        assertTrue(StandIn.await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        }, 5000));
        // Once the wait has passed, the intent is known to exist, and Screens.next can produce the
        // screen.
        return Screens.next(from, screen);
    }

    // the home screen on the Mine tab, signed in
    private static HomeActivity mine(String phone) throws Exception {
        // Every test signs in with the same password, so the server's seeded users must all accept
        // it.
        HomeActivity home = Screens.next(Screens.signIn(phone, "123456"), HomeActivity.class);
        // Switching to the fourth tab is what shows the Mine page whose rows the other helpers
        // click.
        home.findViewById(R.id.four_layout_view).performClick();
        // Runs the main-looper work posted by the tab switch, so the Mine page's views are in
        // place before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    // the boost page, once its certification info has come
    private static MinePlayUpActivity playUp(String phone) throws Exception {
        MinePlayUpActivity p = open(mine(phone), R.id.mine_jiayou_rl, MinePlayUpActivity.class);
        // The expected text comes from the store at call time, so the page is checked against
        // whatever points the server holds, for example "30" for user 3.
        String points = "" + server.store.userByPhone(phone).intagral;
        // Waiting on this text is the sign that the page's request has answered, so callers can
        // rely on the page's data being loaded.
        assertTrue(StandIn.await(() -> text(p, R.id.playup_jifen_tv).equals(points), 5000));
        return p;
    }

    @Test
    public void boostPageShowsPointsAndStatusAndOpensHotEarnings() throws Exception {
        MinePlayUpActivity p = playUp("13800000003");
        // User 3 is seeded with 30 points, and the page shows them unformatted.
        assertEquals("30", text(p, R.id.playup_jifen_tv));
        // The page stores the certification status it received under AUTH_STATUS. The -1 default
        // would show that nothing was stored.
        assertEquals(3, SPManager.getInstance().getInt("AUTH_STATUS", -1));
        ImageView vip = p.findViewById(R.id.playup_vip_iv);
        // User 3 is not VIP, so the icon must have been created from the non-VIP mipmap.
        assertEquals(R.mipmap.message_playup_vipno, shadowOf(vip.getDrawable()).getCreatedFromResId());
        // Checks that the records request carried the signed-in user's id as the userid parameter.
        assertEquals("3", server.lastRequest("/star/intagral/qryIntagraRecordlListByUserId").params.get("userid"));
        open(p, R.id.playup_hot_ll, HotPayAcitvity.class);
    }

    @Test
    public void certificationPhotoIsScaledUploadedAndUnderReview() throws Exception {
        RenzhengActivity r = open(playUp("13800000003"), R.id.playup_renzheng_ll, RenzhengActivity.class);
        // Tapping the photo starts the picker for a result, and the intent captured below is
        // answered by hand.
        r.findViewById(R.id.renzheng_takephoto_iv).performClick();
        Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // the picker's part: a photo of 1600x1200 chosen
        File photo = new File(r.getCacheDir(), "id.png");
        // A real 1600x1200 PNG on disk, so that the scaling step has pixels to work on.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picked path comes back under last_modified_list, which is the extra the screen reads
        // the chosen photo from.
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("last_modified_list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The test takes a log entry under tag lubanLog as the sign that the picked photo has been
        // processed. Submitting before that would have no prepared file to upload.
        assertTrue(StandIn.await(() -> !ShadowLog.getLogsForTag("lubanLog").isEmpty(), 5000));

        r.findViewById(R.id.renzheng_takephoto_submit_tv).performClick();
        // The submission is confirmed by the store: user 3's authStatus goes to 1, which the
        // dialog below calls under review.
        assertTrue(StandIn.await(() -> server.store.user(3).authStatus == 1, 5000));
        Store.Auth auth = server.store.auths.get(server.store.auths.size() - 1);
        assertEquals(3, auth.userid);
        Store.Upload up = server.store.uploads.get(0);
        // The certification record points at the uploaded file's name under /files/, tying the
        // upload and the submission together.
        assertTrue(auth.url.endsWith("/files/" + up.name));
        // The uploaded image is 800 pixels wide, half of the 1600 that was picked.
        assertEquals(800, ImageIO.read(server.uploadDir.resolve(up.name).toFile()).getWidth());
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_image_notice_tv) != null
                && dialogText(R.id.dialog_custom_image_notice_tv).equals("提交成功，请耐心等待！"), 5000));
    }

    // the points store's header, once the items have come
    private static TextView storePoints(JifenStoryActivity s) throws Exception {
        // The grid's adapter stays null until the items arrive, which is why this is polled before
        // anything else.
        HeaderGridView grid = s.findViewById(R.id.jifenstory_cgv);
        assertTrue(StandIn.await(() -> grid.getAdapter() != null, 5000));
        // Position 0 is the header row, and it holds the points balance. A new header view is
        // created here, so the returned TextView is one detached copy, not the one on screen.
        return grid.getAdapter().getView(0, null, grid).findViewById(R.id.playup_story_jifen_tv);
    }

    // taps the buy button of store item `itemId` and confirms
    private static void buy(JifenStoryActivity s, int itemId) {
        // Finds the item by id rather than by position, because the header and layout decide where
        // each item sits.
        HeaderGridView grid = s.findViewById(R.id.jifenstory_cgv);
        ListAdapter a = grid.getAdapter();
        // Every matching row is clicked. If no item has this id, nothing is clicked, and only the
        // dialog confirm below runs.
        for (int i = 0; i < a.getCount(); i++) {
            JifenStoryDataModel item = (JifenStoryDataModel) a.getItem(i);
            if (item != null && item.id == itemId) {
                // Binds a new row with a null convertView and clicks its buy button, which opens
                // the confirm dialog.
                a.getView(i, null, grid).findViewById(R.id.jifenstory_btn).performClick();
            }
        }
        // Confirms in whichever dialog is latest, which is the buy confirmation opened above.
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
    }

    @Test
    public void pointsBuysLowerTheBalanceEachTime() throws Exception {
        JifenStoryActivity s = open(playUp("13800000001"), R.id.playup_jifenstore_rl, JifenStoryActivity.class);
        TextView points = storePoints(s);
        // User 1 is seeded with 500 points.
        assertEquals("500", points.getText().toString());
        buy(s, 1);
        // Item 1 costs 100 points: 500 − 100 = 400.
        assertTrue(StandIn.await(() -> points.getText().toString().equals("400"), 5000));
        buy(s, 2);
        // Item 2 costs 50 points: 400 − 50 = 350. The store agrees, and the newest exchange record
        // is item 2's.
        assertTrue(StandIn.await(() -> points.getText().toString().equals("350"), 5000));
        assertEquals(350, server.store.user(1).intagral);
        assertEquals("置顶作品一次", server.store.exchanges.get(server.store.exchanges.size() - 1).intagralname);
    }

    @Test
    public void pointsBuyWithTooFewPointsIsRefused() throws Exception {
        JifenStoryActivity s = open(playUp("13800000003"), R.id.playup_jifenstore_rl, JifenStoryActivity.class);
        TextView points = storePoints(s);
        // User 3 holds 30 points, and item 2 needs 50.
        buy(s, 2);
        assertTrue(StandIn.await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Neither the header nor the store moves on a refused buy.
        assertEquals("30", points.getText().toString());
        assertEquals(30, server.store.user(3).intagral);
        // Only the one seeded exchange remains, so no record was written for the refused buy.
        assertEquals(1, server.store.exchanges.size());
    }

    @Test
    public void exchangeRecordsListTheUsersExchanges() throws Exception {
        ExchangeRecordActivity r = open(playUp("13800000001"), R.id.playup_exchange_record_rl, ExchangeRecordActivity.class);
        ListView list = r.findViewById(R.id.exchange_record_lv);
        // User 1 has exactly one seeded exchange, so the list settles at one row.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("置顶作品一次", text(row, R.id.record_name_tv));
        // The row shows the exchange's cost of 50 with a unit suffix appended.
        assertEquals("50积分", text(row, R.id.record_intagral_tv));
    }

    // the VIP page, once its price has come
    private static VipPayAcitvity vip(String phone) throws Exception {
        VipPayAcitvity v = open(playUp(phone), R.id.playup_vip_ll, VipPayAcitvity.class);
        // The page is ready once the price text shows 30.00 per month. Every VIP test below relies
        // on that price.
        assertTrue(StandIn.await(() -> text(v, R.id.price_tv).equals("30.00元/月"), 5000));
        return v;
    }

    @Test
    public void vipBoughtWithTheWallet() throws Exception {
        VipPayAcitvity v = vip("13800000002");
        // The expiry date stays hidden for a user who is not yet VIP.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.vip_date).getVisibility());
        v.findViewById(R.id.wallet_pay_rl).performClick();
        // The wallet choice asks for confirmation before any request is sent.
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        PayResultActivity result = awaitNext(v, PayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.pay_tv));
        Store.User u = server.store.user(2);
        assertEquals(1, u.identity);
        // User 2 starts with 80.0, and the 30 price leaves 50.0.
        assertEquals(50.0, u.balance, 0.001);
        // The local user copy is updated as well as the store, so the app treats the user as VIP
        // without signing in again.
        assertEquals(1, UserManager.getInstance().getUser().data.identity);
    }

    @Test
    public void vipWithTheWalletShortIsRefused() throws Exception {
        VipPayAcitvity v = vip("13800000003");
        v.findViewById(R.id.wallet_pay_rl).performClick();
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        PayResultActivity result = awaitNext(v, PayResultActivity.class);
        assertEquals("支付失败", text(result, R.id.pay_tv));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // User 3's balance is below the 30 price, so neither the store nor the local user becomes
        // VIP.
        assertEquals(0, server.store.user(3).identity);
        assertEquals(0, UserManager.getInstance().getUser().data.identity);
    }

    @Test
    public void vipByAlipayOrWechatStaysUnpaid() throws Exception {
        VipPayAcitvity v = vip("13800000002");
        // With no answer set on PayTask, the Alipay path ends on the failure screen.
        v.findViewById(R.id.zfb_pay_rl).performClick();
        PayResultActivity result = awaitNext(v, PayResultActivity.class);
        assertEquals("支付失败", text(result, R.id.pay_tv));
        // no WeChat app here: the order is made and nothing pays it
        v.findViewById(R.id.wx_pay_rl).performClick();
        // Orders are created before any payment step, so the store holds one order per tap.
        assertTrue(StandIn.await(() -> server.store.orders.size() == 2, 5000));
        // Lets main-looper work that follows the WeChat tap run before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The Alipay order is first with paytype 2, and the WeChat order is second with paytype 1.
        assertEquals(2, server.store.orders.get(0).paytype);
        assertEquals(1, server.store.orders.get(1).paytype);
        for (Store.Order o : server.store.orders) assertEquals("unpaid", o.status);
        assertEquals(0, server.store.user(2).identity);
        // Unpaid orders leave user 2's balance at the seeded 80.0 and the identity unchanged.
        assertEquals(80.0, server.store.user(2).balance, 0.001);
        assertEquals(0, UserManager.getInstance().getUser().data.identity);
    }

    // Alipay's synchronous answer picks the result screen: "9000" is read as paid
    @Test
    public void alipayPaidAnswerOpensSuccess() throws Exception {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{}");
        paid.put("memo", "");
        // Sets the answer PayTask returns for the next payment, so the payment step reads status
        // 9000.
        PayTask.setAnswerForTest(paid);
        try {
            VipPayAcitvity v = vip("13800000002");
            v.findViewById(R.id.zfb_pay_rl).performClick();
            assertEquals("支付成功", text(awaitNext(v, PayResultActivity.class), R.id.pay_tv));
        } finally {
            // Cleared in finally, so a failing assertion cannot leave the paid answer in place for
            // later tests.
            PayTask.setAnswerForTest(null);
        }
    }

    // the wallet page, once the balance has come
    private static MyPlayActivity wallet(String phone) throws Exception {
        MyPlayActivity w = open(mine(phone), R.id.mine_myplay_rl, MyPlayActivity.class);
        // The wait ends when the balance text leaves "0.00". A user whose real balance is zero
        // would never satisfy it and would time out after 5000 ms.
        assertTrue(StandIn.await(() -> !text(w, R.id.myplay_money_tv).equals("0.00"), 5000));
        return w;
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        // User 1's seeded balance, shown with two decimals.
        assertEquals("199.40", text(wallet("13800000001"), R.id.myplay_money_tv));
    }

    @Test
    public void walletRecordsListTheBills() throws Exception {
        CashRecordActivity c = open(wallet("13800000001"), R.id.myplay_record_rl, CashRecordActivity.class);
        ListView list = c.findViewById(R.id.myplay_record_lv);
        // User 1 has two seeded bills.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 2, 5000));
        // Checks that the bill request sends the user's id under the parameter name id.
        assertEquals("1", server.lastRequest("/star/wallet/qryWalletConByUserId").params.get("id"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2026-09-25 10:00:00", text(row, R.id.cash_date));
        // The first row shows the bill's amount as a negative number, because it is money paid
        // out.
        assertEquals("-100.60", text(row, R.id.cash_money));
    }

    // the bank-card form filled in: the third bank picked, card, holder and amount typed
    private BankCashActivity bankForm(String amount) throws Exception {
        BankCashActivity b = open(wallet("13800000001"), R.id.myplay_bankcash_rl, BankCashActivity.class);
        // The rate text arriving is the sign that the form's rate is loaded. The fees asserted
        // below use a rate of 0.006.
        assertTrue(StandIn.await(() -> text(b, R.id.rate_tv).contains("0.006"), 5000));
        b.findViewById(R.id.bank_type_ll).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 and id 2 select the third bank in the picker's list.
        picker.getListView().performItemClick(null, 2, 2);
        // The choice only reaches the form when the positive button is pressed.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("中国建设银行 储蓄卡", text(b, R.id.myplay_bankname_et));
        type(b, R.id.myplay_banknum_et, "6217000010001234567");
        type(b, R.id.myplay_bankusename_et, "林小雨");
        type(b, R.id.myplay_bankcash_et, amount);
        // The form is submitted here, so callers see whatever the screen does next: a dialog or
        // the result screen.
        b.findViewById(R.id.myplay_bankcash_btn).performClick();
        return b;
    }

    @Test
    public void withdrawToABankCard() throws Exception {
        // Amount 100 with a 0.006 rate gives a fee of 0.60.
        TiXianResultActivity result = awaitNext(bankForm("100"), TiXianResultActivity.class);
        assertEquals("提现申请成功", text(result, R.id.pay_tv));
        Store.Withdrawal w = server.store.withdrawals.get(0);
        assertEquals("100.00", w.money);
        assertEquals("0.60", w.fee);
        assertEquals("中国建设银行 储蓄卡", w.bank);
        // 199.40 − 100 − 0.60 = 98.80, so the fee is taken from the balance on top of the amount.
        assertEquals(98.8, server.store.user(1).balance, 0.001);
        // The newest bill describes the withdrawal with the chosen bank's name.
        assertEquals("提现到中国建设银行 储蓄卡", server.store.bills.get(server.store.bills.size() - 1).describes);
    }

    @Test
    public void withdrawUnderTheMinimumIsRefused() throws Exception {
        bankForm("30");
        assertEquals("提现金额不能少于50元", dialogText(R.id.dialog_custom_image_notice_tv));
        // 30 is under the minimum, so no withdrawal request was ever sent.
        assertNull(server.lastRequest("/star/wallet/addWithdrawDeposit"));
    }

    @Test
    public void withdrawMoreThanTheBalanceOffersAll() throws Exception {
        BankCashActivity b = bankForm("199");
        // 199 plus its fee of 1.194 comes to 200.194, which is more than the 199.40 balance, so
        // the screen offers to withdraw everything.
        assertEquals("全部提现", dialogText(R.id.dialog_custom_select_ok_tv));
        // The offered amount is 198.21, because 198.21 plus its fee of 1.19 comes to 199.40, the
        // whole balance.
        assertTrue(dialogText(R.id.dialog_custom_select_desc_tv).endsWith("￥198.21"));
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        awaitNext(b, TiXianResultActivity.class);
        assertEquals("198.21", server.lastRequest("/star/wallet/addWithdrawDeposit").params.get("money"));
        // The tolerance of 0.01 allows for the fee's rounding in that split.
        assertEquals(0.0, server.store.user(1).balance, 0.01);
    }

    @Test
    public void weixinCashScreenDoesNothingYet() throws Exception {
        // Built on its own, without sign-in, so any request it made would be the only one the
        // server had seen.
        WeixinCashActivity w = Robolectric.buildActivity(WeixinCashActivity.class).setup().get();
        type(w, R.id.myplay_weixincash_et, "100");
        w.findViewById(R.id.myplay_weixincash_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(w.isFinishing());
        // The empty request list shows the button sent nothing, and the activity staying open
        // shows it did not close either.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void pointsBuyConfirmedAfterARebindBuysTheTappedItem() throws Exception {
        JifenStoryActivity s = open(playUp("13800000001"), R.id.playup_jifenstore_rl, JifenStoryActivity.class);
        TextView points = storePoints(s);
        HeaderGridView grid = s.findViewById(R.id.jifenstory_cgv);
        ListAdapter a = grid.getAdapter();
        // Stay -1 if an item is missing. getView would then be called with position -1.
        int first = -1, second = -1;
        for (int i = 0; i < a.getCount(); i++) {
            JifenStoryDataModel item = (JifenStoryDataModel) a.getItem(i);
            if (item != null && item.id == 1) first = i;
            if (item != null && item.id == 2) second = i;
        }
        a.getView(first, null, grid).findViewById(R.id.jifenstory_btn).performClick();
        // the grid binds another row while the dialog is open
        a.getView(second, null, grid);
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        // 500 − 100 = 400, which is item 1's price. If item 2 had been bought, the result would be
        // 450.
        assertTrue(StandIn.await(() -> points.getText().toString().equals("400"), 5000));
        assertEquals(400, server.store.user(1).intagral);
    }

    @Test
    public void certificationRefusedClosesTheProgress() throws Exception {
        RenzhengActivity r = open(playUp("13800000003"), R.id.playup_renzheng_ll, RenzhengActivity.class);
        // an empty photo file: the upload is refused
        File empty = new File(r.getCacheDir(), "empty.png");
        // A zero-byte file is picked, and the server refuses the upload.
        empty.createNewFile();
        pickPhoto(r, empty);
        r.findViewById(R.id.renzheng_takephoto_submit_tv).performClick();
        // Captured right after the click, while the progress dialog is the latest one, so that
        // later dialogs do not replace it in the check.
        final Dialog upload = ShadowDialog.getLatestDialog();
        // The progress dialog has to close on the refused upload, not stay open.
        assertTrue(StandIn.await(() -> !upload.isShowing(), 5000));
        assertEquals("没有文件", ShadowToast.getTextOfLatestToast());
        // a real photo, while the account was certified elsewhere: the submission is refused
        File photo = new File(r.getCacheDir(), "id.png");
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);
        pickPhoto(r, photo);
        assertTrue(StandIn.await(() -> !ShadowLog.getLogsForTag("lubanLog").isEmpty(), 5000));
        // Changes the store directly so that the server refuses the submission as already
        // certified.
        server.store.user(3).authStatus = 2;
        r.findViewById(R.id.renzheng_takephoto_submit_tv).performClick();
        final Dialog submit = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.await(() -> !submit.isShowing(), 5000));
        assertEquals("您已认证", ShadowToast.getTextOfLatestToast());
    }

    // the photo picker RenzhengActivity opens hands back one photo
    private static void pickPhoto(RenzhengActivity r, File photo) {
        // Each call taps the photo again, so every pick answers a fresh picker intent.
        r.findViewById(R.id.renzheng_takephoto_iv).performClick();
        Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("last_modified_list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    @Test
    public void withdrawTapBeforeTheBalanceCameDoesNothing() throws Exception {
        // The balance request fails, so the wallet page never gets a balance.
        server.failing.add("/star/wallet/getWallet");
        MyPlayActivity w = open(mine("13800000001"), R.id.mine_myplay_rl, MyPlayActivity.class);
        // Waits until the request has been asked once, so the failure has happened before the tap.
        assertTrue(StandIn.awaitAsked("/star/wallet/getWallet", 1));
        // Clears what has already started, including the permission request, so only the bank-card
        // tap can leave a started intent.
        shadowOf(w).clearNextStartedActivities();   // its permission request
        w.findViewById(R.id.myplay_bankcash_rl).performClick();
        // Without a balance, the tap starts no screen.
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void withdrawLostOnTheWaySaysSo() throws Exception {
        // Every withdrawal request fails on the way, so both attempts below get the same error.
        server.failing.add("/star/wallet/addWithdrawDeposit");
        BankCashActivity b = bankForm("100");
        // After the failure the form stays open, showing an error notice instead of the result
        // screen.
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_image_notice_tv) != null
                && dialogText(R.id.dialog_custom_image_notice_tv).equals("提现未成功，请稍后重试"), 5000));
        // all of the balance, offered when the amount and its fee are more than it
        type(b, R.id.myplay_bankcash_et, "199");
        b.findViewById(R.id.myplay_bankcash_btn).performClick();
        // Accepts the offer to withdraw everything, which sends the second request.
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        // Waits for the second request, so the assertions below see the outcome of the offer path.
        assertTrue(StandIn.awaitAsked("/star/wallet/addWithdrawDeposit", 2));
        assertEquals("提现未成功，请稍后重试", dialogText(R.id.dialog_custom_image_notice_tv));
        // The error dialog is still showing and the form is still open, so the user can try again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(b.isFinishing());
        // Neither failed attempt wrote a withdrawal to the store.
        assertTrue(server.store.withdrawals.isEmpty());
    }

    @Test
    public void walletRecordsPageLostOnceIsAskedAgain() throws Exception {
        // Nine new bills with the two seeded ones make 11, one more than the first page's 10 rows.
        for (int i = 0; i < 9; i++) {   // with the seeded two: 11 bills, two pages
            Store.Bill bill = new Store.Bill();
            bill.id = server.store.newId();
            bill.userid = 1;
            bill.billtype = 2;
            bill.describes = "置顶";
            bill.consumemoney = "1.00";
            bill.createtime = "2026-09-20 10:00:00";
            // Inserted at the front of the store's list.
            server.store.bills.add(0, bill);
        }
        CashRecordActivity c = open(wallet("13800000001"), R.id.myplay_record_rl, CashRecordActivity.class);
        ListView list = c.findViewById(R.id.myplay_record_lv);
        // The first page shows 10 of the 11 bills.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 10, 5000));
        // The helper fails the next-page request once and expects the list to ask again until all
        // 11 bills are shown.
        Screens.nextPageLostOnce(server, list, "/star/wallet/qryWalletConByUserId", 11);
    }

    @Test
    public void exchangeRecordsPageLostOnceIsAskedAgain() throws Exception {
        // Ten new exchanges with the one seeded exchange make 11, one more than the first page's
        // 10 rows.
        for (int i = 0; i < 10; i++) {   // with the seeded one: 11 exchanges, two pages
            Store.Exchange e = new Store.Exchange();
            e.id = server.store.newId();
            e.userid = 1;
            e.intagralid = 2;
            e.intagral = 50;
            e.intagralname = "置顶作品一次";
            e.createtime = "2026-09-20 10:00:00";
            server.store.exchanges.add(0, e);
        }
        ExchangeRecordActivity r = open(playUp("13800000001"), R.id.playup_exchange_record_rl, ExchangeRecordActivity.class);
        ListView list = r.findViewById(R.id.exchange_record_lv);
        // The first page holds 10 of the 11 exchanges.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 10, 5000));
        // Uses the same lost-page check as the bills, this time on the exchange records request,
        // with a total of 11.
        Screens.nextPageLostOnce(server, list, "/star/intagral/qryIntagraRecordlListByUserId", 11);
    }

}
