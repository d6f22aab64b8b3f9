/*
 * Robolectric tests of account flows run against the StandIn server. Each test types into fields,
 * clicks views and follows started intents. It then checks the server's store and request log,
 * chat presence, UserManager's user and SPManager's saved values. setUp resets the server, signs
 * out and grants the permissions home would ask for. started only peeks at the next started
 * intent, so it can be followed by reached, which consumes the intent and checks its class, or by
 * after, which opens the next screen through Screens.next. The account helper reaches the account
 * screen through a real sign-in and the Mine tab.
 */
package com.renlevio.onenotice.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Account jobs B1–B10: register, log in (phone, QQ, WeChat), guest, agreement, passwords, log out, account screen.
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        UserManager.getInstance().removeUser();
        // granted already, so HomeActivity asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
    }

    @After
    public void tearDown() {
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // the SMS code the stand-in sent to the phone
    private String sms(String phone) throws Exception {
        assertTrue("no code sent", StandIn.await(() -> server.store.smsCodes.containsKey(phone), 5000));
        return server.store.smsCodes.get(phone);
    }

    /**
     * Only checks that something was started. The class name appears in the failure message but is
     * not compared here.
     */
    private static void started(Activity from, Class<?> next) throws Exception {
        assertTrue(next.getSimpleName() + " not started",
                StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
    }

    // waits until the activity has started the next screen and checks which
    private static void reached(Activity from, Class<?> next) throws Exception {
        started(from, next);
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    // the next screen, opened once the activity has started it
    private static <T extends Activity> T after(Activity from, Class<T> next) throws Exception {
        started(from, next);
        return Screens.next(from, next);
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private RegisteActivity codeForRegister(String phone) throws Exception {
        // login, then the register link, then the register screen; the phone is typed and a code
        // requested. The register screen is returned for the code step.
        RegisteActivity reg = Screens.next(clicked(login(), R.id.register_tv), RegisteActivity.class);
        type(reg, R.id.security_phonenum_et, phone);
        reg.findViewById(R.id.getsecurity_tv).performClick();
        return reg;
    }

    /**
     * Returns the activity so a click can be chained into Screens.next or reached.
     */
    private static <T extends Activity> T clicked(T a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    @Test
    public void registerWithPhoneCodeAndPassword() throws Exception {
        RegisteActivity reg = codeForRegister("13900000009");
        type(reg, R.id.securitycode_et, sms("13900000009"));
        reg.findViewById(R.id.securitycode_next_btn).performClick();
        Registe2Activity reg2 = after(reg, Registe2Activity.class);
        type(reg2, R.id.register_mima_first_et, "abc123");
        type(reg2, R.id.register_mima_seconed_et, "abc123");
        reg2.findViewById(R.id.register_btn).performClick();
        reached(reg2, LoginActivity.class);
        Store.User u = server.store.userByPhone("13900000009");
        assertEquals("abc123", u.password);
        // The stored account has the password from the second screen and usertype 1.
        assertEquals(1, u.usertype);
    }

    @Test
    public void registerRefusesTakenPhone() throws Exception {
        // This phone belongs to a seeded user, so the server refuses and stores no code for it.
        codeForRegister("13800000001");
        assertTrue(StandIn.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(server.store.smsCodes.get("13800000001"));
    }

    @Test
    public void registerRefusesWrongCode() throws Exception {
        RegisteActivity reg = codeForRegister("13900000009");
        String code = sms("13900000009");
        // Picks a code that always differs from the one sent: 2222 if the sent code is 1111,
        // otherwise 1111.
        type(reg, R.id.securitycode_et, code.equals("1111") ? "2222" : "1111");
        reg.findViewById(R.id.securitycode_next_btn).performClick();
        assertTrue(StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // With a wrong code, the register screen stays and nothing is started.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void guestTapLeadsToLoginThenHomeSignedIn() throws Exception {
        // Built with no user signed in, so tapping the fourth tab shows a dialog, and its OK
        // button leads to login.
        HomeActivity guest = Robolectric.buildActivity(HomeActivity.class).setup().get();
        guest.findViewById(R.id.four_layout_view).performClick();
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        LoginActivity login = Screens.next(guest, LoginActivity.class);
        type(login, R.id.login_phonenum_et, "13800000002");
        type(login, R.id.login_mima_et, "123456");
        login.findViewById(R.id.login_btn).performClick();
        reached(login, HomeActivity.class);
        assertEquals(2, UserManager.getInstance().getUser().data.id);
        // The password is saved under the phone number as its key, as read back here.
        assertEquals("123456", SPManager.getInstance().getString("13800000002", null));
        // Signing in also brings user 2 online on the chat socket.
        assertTrue(StandIn.await(() -> server.chat.online(2), 5000));
    }

    @Test
    public void loginRefusesWrongPassword() throws Exception {
        LoginActivity login = login();
        type(login, R.id.login_phonenum_et, "13800000002");
        type(login, R.id.login_mima_et, "654321");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CustomImageNoticeDialog, 5000));
        assertEquals("密码错误", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_custom_image_notice_tv)).getText().toString());
        assertNull(UserManager.getInstance().getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
        // no caller dismisses the notice: it closes itself, and the user can try again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // QQ: a new openid binds a new phone (code, then a password), then signs in at once next time
    @Test
    public void qqLoginBindsPhoneThenSignsIn() throws Exception {
        LoginActivity login = clicked(login(), R.id.qq_login_ll);
        BindingPhoneMimaActivity bind = after(login, BindingPhoneMimaActivity.class);
        // The binding screen gets the QQ openid as an extra, and the test compares it with what
        // the server stores.
        String oppid = bind.getIntent().getStringExtra("oppid");
        type(bind, R.id.security_phonenum_et, "13900000008");
        bind.findViewById(R.id.getsecurity_tv).performClick();
        type(bind, R.id.securitycode_et, sms("13900000008"));
        bind.findViewById(R.id.securitycode_next_btn).performClick();
        BindMimaActivity mima = after(bind, BindMimaActivity.class);
        type(mima, R.id.register_mima_first_et, "qq1234");
        type(mima, R.id.register_mima_seconed_et, "qq1234");
        mima.findViewById(R.id.register_btn).performClick();
        reached(mima, HomeActivity.class);
        Store.User u = server.store.userByPhone("13900000008");
        assertEquals(oppid, u.oppid);
        assertEquals("qq1234", u.password);
        assertEquals(u.id, UserManager.getInstance().getUser().data.id);

        // Signs out only locally. The second QQ tap must then reach home directly as the same
        // user, because the openid is now bound to that phone.
        UserManager.getInstance().removeUser();
        reached(clicked(login(), R.id.qq_login_ll), HomeActivity.class);
        assertEquals(u.id, UserManager.getInstance().getUser().data.id);
    }

    // QQ: a 17x phone takes a code; the server refuses the new account (registered meanwhile) and says why
    @Test
    public void qqBindRefusedSaysWhy() throws Exception {
        BindingPhoneMimaActivity bind = after(clicked(login(), R.id.qq_login_ll), BindingPhoneMimaActivity.class);
        type(bind, R.id.security_phonenum_et, "17900000009");
        bind.findViewById(R.id.getsecurity_tv).performClick();
        type(bind, R.id.securitycode_et, sms("17900000009"));
        bind.findViewById(R.id.securitycode_next_btn).performClick();
        BindMimaActivity mima = after(bind, BindMimaActivity.class);
        Store.User other = new Store.User();
        other.phonene = "17900000009";
        // Adding an account with the same phone after the code step makes the final registration
        // collide on the server.
        server.store.users.add(other);
        type(mima, R.id.register_mima_first_et, "qq1234");
        type(mima, R.id.register_mima_seconed_et, "qq1234");
        mima.findViewById(R.id.register_btn).performClick();
        assertTrue(StandIn.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(UserManager.getInstance().getUser());
    }

    // WeChat: no app here, so LoginActivity says so; the test plays WeChat's answer to WXEntryActivity
    @Test
    public void weixinLoginAnswerBindsKnownPhone() throws Exception {
        clicked(login(), R.id.weixin_login_ll);
        // No WeChat app is installed under Robolectric, so the button only shows this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Builds the response bundle that WeChat would return, with the code and state the app
        // checks for.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-from-weixin";
        resp.state = "onenotice_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.bundle = bundle;
        // The wrapper reports WeChat's package name as its own, so MMessageActV2.send sends as
        // WeChat while starting through the test application.
        Context weixin = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
        assertTrue(MMessageActV2.send(weixin, args));
        // The shadow of the application records the intent for the entry activity, and the test
        // builds WXEntryActivity from it.
        Intent answer = shadowOf(app).getNextStartedActivity();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        BindingPhoneMimaActivity bind = after(wx, BindingPhoneMimaActivity.class);
        String oppid = bind.getIntent().getStringExtra("oppid");
        // The server saw the code exchanged for a token and the openid used to fetch user info,
        // and that openid is the one the binding screen received.
        assertEquals(oppid, server.lastRequest("/sns/userinfo").params.get("openid"));
        assertEquals("code-from-weixin", server.lastRequest("/sns/oauth2/access_token").params.get("code"));

        // This phone already belongs to user 3, so the code alone binds the openid and goes
        // straight home, with no password screen.
        type(bind, R.id.security_phonenum_et, "13800000003");
        bind.findViewById(R.id.getsecurity_tv).performClick();
        type(bind, R.id.securitycode_et, sms("13800000003"));
        bind.findViewById(R.id.securitycode_next_btn).performClick();
        reached(bind, HomeActivity.class);
        assertEquals(3, UserManager.getInstance().getUser().data.id);
        assertEquals(oppid, server.store.user(3).oppid);
    }

    @Test
    public void lookAroundAsGuest() throws Exception {
        HomeActivity home = Screens.next(clicked(login(), R.id.look_anyway_tv), HomeActivity.class);
        ListView hot = home.findViewById(R.id.hot_fragment_ptrlv);
        // More than one row shows that content loaded even though nobody is signed in.
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() > 1, 5000));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void readUserAgreement() {
        WebActivity web = Screens.next(clicked(login(), R.id.xieyi_tv), WebActivity.class);
        assertEquals("用户协议", web.getTitle());
        // The WebView is the activity's only content view, the first child of
        // android.R.id.content.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://protocol.example:9999/star/protocol/protocol.html", shadowOf(view).getLastLoadedUrl());
    }

    // a reset password is the one the next start signs in with
    @Test
    public void forgottenPasswordResetBySms() throws Exception {
        // Saves a phone and its password the way an earlier sign-in would. LoadlingActivity later
        // signs in with these values.
        SPManager.getInstance().putString("phone", "13800000001");
        SPManager.getInstance().putString("13800000001", "123456");
        ForgetMimaActivity forget = Screens.next(clicked(login(), R.id.forget_mima_tv), ForgetMimaActivity.class);
        type(forget, R.id.forget_phonenum_et, "13800000001");
        forget.findViewById(R.id.forget_getsecurity_tv).performClick();
        type(forget, R.id.forget_securitycode_et, sms("13800000001"));
        forget.findViewById(R.id.forget_securitycode_next_btn).performClick();
        ResetPasswordActivty reset = after(forget, ResetPasswordActivty.class);
        type(reset, R.id.reset_mima_first_et, "newpw1");
        type(reset, R.id.reset_mima_seconed_et, "newpw1");
        // a reset the server never got leaves the user there, with the password that still signs in
        server.failing.add("/star/user/starFindPswUp");
        reset.findViewById(R.id.reset_password_btn).performClick();
        assertTrue(StandIn.await(() -> server.lastRequest("/star/user/starFindPswUp") != null, 5000));
        // One second of looper time lets the failed answer be handled before the test checks that
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertEquals("123456", SPManager.getInstance().getString("13800000001", null));
        server.failing.clear();
        reset.findViewById(R.id.reset_password_btn).performClick();
        // The successful reset finishes the screen instead of starting another one.
        assertTrue(StandIn.await(reset::isFinishing, 5000));
        assertEquals("newpw1", server.store.user(1).password);

        // A fresh start signs in from the saved values, and its login request carries the new
        // password, so the reset also updated what was saved.
        Robolectric.buildActivity(LoadlingActivity.class).setup();
        assertTrue(StandIn.await(() -> UserManager.getInstance().getUser() != null, 5000));
        assertEquals("newpw1", server.lastRequest("/star/user/starLogin").params.get("password"));
    }

    // the account screen, reached from the Mine tab signed in
    private AccountAndSafeActivity account(String phone) throws Exception {
        HomeActivity home = Screens.next(Screens.signIn(phone, "123456"), HomeActivity.class);
        home.findViewById(R.id.four_layout_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.mine_safe_rl).performClick();
        return Screens.next(home, AccountAndSafeActivity.class);
    }

    @Test
    public void changePassword() throws Exception {
        ExchangeMimaActivity ex = Screens.next(clicked(account("13800000002"), R.id.safe_mima_exchange_rl),
                ExchangeMimaActivity.class);
        type(ex, R.id.exchange_mima_old_et, "123456");
        type(ex, R.id.exchange_mima_new_et, "pw7890");
        type(ex, R.id.exchange_mima_again_et, "pw7890");
        ex.findViewById(R.id.exchange_mima_btn).performClick();
        // A password change sends the user back to login with the session cleared. The request
        // names the user by id.
        reached(ex, LoginActivity.class);
        assertEquals("pw7890", server.store.user(2).password);
        assertEquals("2", server.lastRequest("/star/user/updPassword").params.get("userId"));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void logOut() throws Exception {
        AccountAndSafeActivity account = account("13800000002");
        // Must be online first, or the later offline check would prove nothing.
        assertTrue(StandIn.await(() -> server.chat.online(2), 5000));
        account.findViewById(R.id.exit_btn).performClick();
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        reached(account, LoginActivity.class);
        assertTrue(StandIn.await(() -> !server.chat.online(2), 5000));
        assertNull(UserManager.getInstance().getUser());
        // Logging out also removes the saved phone, so the next start has no account to sign in
        // with.
        assertNull(SPManager.getInstance().getString("phone", null));
    }

    @Test
    public void accountShowsIdAndPhone() throws Exception {
        AccountAndSafeActivity account = account("13800000003");
        // The account screen shows the signed-in user's id and phone number.
        assertEquals("3", text(account, R.id.safe_id_tv));
        assertEquals("13800000003", text(account, R.id.phone_save_tv));
    }
}
