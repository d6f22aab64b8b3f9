/*
 * Drives HomeActivity under Robolectric against the StandIn server to check three flows: the
 * start-up version check that offers an update and hands the download to AppUpgradeService, search
 * leading to a two-tab results screen, and a guest's home feeds where protected taps raise a login
 * prompt. Each test starts from a reset server and a signed-out user, so the tests do not depend
 * on each other's order. Tests that must not be covered by the update dialog set SHOW_UPDATE to
 * false before the activity is built.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.service.AppUpgradeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Home jobs A3 (update offer), N2 (search) and a guest's taps that need login.
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Server returned by StandIn.reset() before each test; tests read its recorded requests
     * through it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The reset comes first and the user is removed after it, so HomeActivity always starts as
        // a guest against fresh server data.
        server = StandIn.reset();
        UserManager.getInstance().removeUser();
    }

    private boolean dialogSays(String text) {
        // Looks the latest dialog up again on every call, so it works inside an await poll before
        // the dialog exists; it is false while no dialog exists or while the dialog is hidden, and
        // the text must match exactly.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_select_desc_tv)).getText().toString());
    }

    private int versionChecks() {
        // Number of times the server has been asked for the version query; the cancel test uses it
        // to show that a second launch makes no check.
        return StandIn.asked("/star/version/qryVersion");
    }

    @Test
    public void updateOfferDownloadsAndInstalls() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the version
        // check; the offer arrives asynchronously, hence the 5000 ms await.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(StandIn.await(() -> dialogSays("有新的版本，请更新!"), 5000));
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        // Accepting does not download in the activity; it starts AppUpgradeService with the
        // offered version as an int extra.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), service.getComponent().getClassName());
        assertEquals(124, service.getIntExtra("VersionName", 0));

        // The service's handleIntent runs synchronously on the test thread, so the file exists
        // when the next line reads it; the saved name uses an underscore while the served file
        // uses a hyphen.
        Robolectric.buildIntentService(AppUpgradeService.class, service).create().handleIntent();
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "onenotice_124.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/onenotice-124.apk")), Files.readAllBytes(apk.toPath()));
        // The install intent is read from the application's shadow rather than the activity's, so
        // it is started from the application context.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void cancelledUpdateIsNotOfferedAgain() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(StandIn.await(() -> dialogSays("有新的版本，请更新!"), 5000));
        Screens.clickInDialog(R.id.dialog_custom_select_cancel_tv);
        // Cancelling writes SHOW_UPDATE as false; the default of true makes the assertion fail if
        // the key was never written.
        assertFalse(SPManager.getInstance().getBoolean("SHOW_UPDATE", true));
        assertEquals(1, versionChecks());
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Flushes work the second activity posted; the count staying at 1 shows that no second
        // version request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, versionChecks());
    }

    @Test
    public void searchOpensResultsWithTwoTabs() throws Exception {
        SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.find_tv).performClick();
        SearchActivity search = Screens.next(home, SearchActivity.class);
        // The search screen's grid already holds 20 entries before anything is typed.
        assertEquals(20, ((GridView) search.findViewById(R.id.find_gv)).getAdapter().getCount());
        ((EditText) search.findViewById(R.id.find_input_et)).setText("林");
        search.findViewById(R.id.find_ensure_btn).performClick();
        SearchDetailsActivity results = Screens.next(search, SearchDetailsActivity.class);
        ViewPager tabs = results.findViewById(R.id.search_vp);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals(20, ((ListView) results.findViewById(R.id.search_user_listview)).getAdapter().getCount());
        // Switching to the second page and idling the looper lets the page-change handler swap the
        // tab indicators before they are checked.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.findViewById(R.id.search_iv2).isShown());
        assertFalse(results.findViewById(R.id.search_iv1).isShown());
        assertEquals(20, ((ListView) results.findViewById(R.id.search_product_listview)).getAdapter().getCount());
    }

    @Test
    public void guestSeesFeedsAndTapsLeadToLogin() throws Exception {
        SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView hot = home.findViewById(R.id.hot_fragment_ptrlv);
        GridView dynamics = home.findViewById(R.id.fragment_dynamic_gv);
        // Both guest feeds load asynchronously; the hot list must reach 11 rows and the dynamics
        // grid 10 cells, and the hot request must carry no userid because nobody is signed in.
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() == 11 && dynamics.getAdapter().getCount() == 10, 5000));
        assertFalse(server.lastRequest("/star/star/qryHotRecommendWorks").params.containsKey("userid"));

        for (int id : Arrays.asList(R.id.two_layout_view, R.id.three_layout_view, R.id.four_layout_view, R.id.home_image_play,
                R.id.fragment_hot_bangdan_ll)) {
            // Clearing the latest dialog first means a prompt left over from the previous tap
            // cannot satisfy the check for this one.
            ShadowDialog.reset();
            home.findViewById(id).performClick();
            assertTrue(dialogSays("您还未登录，是否去登录？"));
            Screens.clickInDialog(R.id.dialog_custom_select_cancel_tv);
        }
        // A tap on a hot-list item gives the same prompt; here it is accepted, which must open
        // LoginActivity from home.
        hot.performItemClick(null, 1, 1);
        assertTrue(dialogSays("您还未登录，是否去登录？"));
        Screens.clickInDialog(R.id.dialog_custom_select_ok_tv);
        Screens.next(home, LoginActivity.class);
    }
}
