/*
 * Static helpers shared by the job tests. Each drives the UI as a user would and then runs the
 * main looper so that posted work completes. next consumes the last intent an activity started and
 * builds the target activity from it. signIn, press and clickInDialog act on views. restAtEnd and
 * nextPageLostOnce fake a scroll coming to rest at the end of a list, and the latter also makes
 * the server fail the first page-2 request to check that the list still loads it on the next rest.
 */
package com.renlevio.onenotice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.renlevio.onenotice.activity.LoginActivity;
import com.renlevio.onenotice.manager.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Steps the job tests share: open the screen an activity started, sign in through LoginActivity, tap a dialog, press
// with a finger, let a list rest at its end and lose its next page once.
public final class Screens {
    private Screens() {
    }

    // the screen `from` started last, created and resumed with the intent it was started with
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the recorded intent, so a second call on the same activity needs a second
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with the intent it was started with, so callers can read that activity's extras
        // through getIntent().
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    // signs in as LoginActivity does: phone and password typed, the login button clicked
    public static LoginActivity signIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phonenum_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_mima_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Waits until the app has stored a user. The login activity is returned so that callers
        // can take the HomeActivity intent it started.
        assertTrue("not signed in", StandIn.await(() -> UserManager.getInstance().getUser() != null, 5000));
        return login;
    }

    // a finger on the middle of a view: down, held for heldMs while the main looper's clock moves on, up
    public static void press(Activity activity, View view, long heldMs) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates: a 200 by 80 view at (0, 100) is pressed at
        // (100, 140).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Dispatched to the decor view so that normal hit testing routes the touch to whatever
        // view lies at that point.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock while the finger is down lets delayed callbacks fire, such as those
        // that measure how long the press lasted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMs));
        // The up event keeps the down time and is stamped with the current uptime, so the gesture
        // lasts heldMs.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the release posted, such as a send started on finger up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // clicks a view of the dialog shown last
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(id).performClick();
    }

    // the finger lifts with the list's last row in view, past the half-second in which a list takes no second
    // load: the list rests there
    public static void restAtEnd(AbsListView list) throws Exception {
        // 600 ms is more than the half-second window, so this rest can trigger a load even if one
        // happened just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // AbsListView has no getter for its scroll listener, so reflection reads the private field
        // and calls the listener directly.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    // the list's next page (2) is lost at one rest at its end and comes at the next: the list then holds `all` rows
    public static void nextPageLostOnce(StandInServer server, AbsListView list, String path, int all) throws Exception {
        // Every request to this path fails until the path is removed again, which happens only
        // after the failed request has been seen.
        server.failing.add(path);
        // Counting from the current total means earlier requests to the same path do not satisfy
        // the wait.
        int before = StandIn.asked(path);
        restAtEnd(list);
        assertTrue(StandIn.awaitAsked(path, before + 1));
        server.failing.remove(path);
        restAtEnd(list);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == all, 5000));
        // The retry still asks for page 2, so the page lost to the failure was not skipped.
        assertEquals("2", server.lastRequest(path).params.get("curPage"));
    }
}
