/*
 * Drives the home screen's messages tab under Robolectric against StandInServer and its store.
 * setUp resets the server and any signed-in user, openMessages signs in and opens the tab, and
 * each test then clicks a header row or list item and checks the screen that opens, its list
 * adapter or the requests the server recorded. Answers arrive asynchronously, so list contents are
 * polled with StandIn.await and a timeout rather than asserted at once. Some tests add notices to
 * server.store before opening the tab, so that badge counts and paging have known numbers.
 */
package com.renlevio.onenotice.view.fragment.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.ActiviNoticeAcitivy;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.activity.MyCircleActivity;
import com.renlevio.onenotice.activity.SystemMessageActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.youdu.okhttp.listener.DisposeDataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import chatui.activity.IMChatActivity;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Jobs I1-I5: the notice counts and lists of the messages tab, the chat groups and opening one.
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Replaced in every setUp; tests read and seed its store and query lastRequest on it.
     */
    private StandInServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Tests add to server.store, so without a fresh server per test the counts checked here
        // would carry over from earlier tests.
        server = StandIn.reset();
        // Clears any saved session so the sign-in in openMessages always starts from a signed-out
        // state.
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        // The socket manager is a shared singleton that outlives the activity, so it is released
        // after each test.
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // signs in as user 1 and opens tab 3
    private void openMessages() throws Exception {
        // Screens.next returns the activity started from the sign-in screen, expected here to be
        // HomeActivity.
        home = Screens.next(Screens.signIn("13800000001", "123456"), HomeActivity.class);
        home.findViewById(R.id.three_layout_view).performClick();
        // The tab's group list exists only once the tab content is attached, so its lookup is
        // polled for up to 2000 ms.
        assertTrue(StandIn.await(() -> home.findViewById(R.id.message_group_lv) != null, 2000));
    }

    /**
     * Casts the found view to TextView, so a wrong or missing id fails the test with an exception
     * instead of returning text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // user 2 commenting on user 1's work (the request the app sends) adds to user 1's circle notices
    @Test
    public void headerShowsUnreadNoticeCounts() throws Exception {
        // A one-element array lets the anonymous listener hand its result back; success and
        // failure both fill it, so the wait ends on any answer without checking which.
        final Object[] answer = new Object[1];
        RequestCenter.AddPinglun(101, 2, "拍得真好", 2, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                answer[0] = obj;
            }

            @Override
            public void onFailure(Object obj) {
                answer[0] = obj;
            }
        });
        // The comment must land before the tab opens, because the badge counts are loaded when the
        // tab is shown.
        assertTrue(StandIn.await(() -> answer[0] != null, 5000));
        openMessages();
        TextView system = home.findViewById(R.id.system_num);
        TextView notice = home.findViewById(R.id.notice_num);
        TextView circle = home.findViewById(R.id.quanzi_num);
        // The system badge becoming visible marks that the counts have arrived; after that all
        // three badges are expected to read 2.
        assertTrue(StandIn.await(() -> system.getVisibility() == View.VISIBLE, 5000));
        assertEquals("2", system.getText().toString());
        assertEquals("2", notice.getText().toString());
        assertEquals("2", circle.getText().toString());
    }

    @Test
    public void systemMessagesListedAndRead() throws Exception {
        openMessages();
        // The click hides the system badge at once, with INVISIBLE rather than GONE, before the
        // list screen has loaded.
        home.findViewById(R.id.system_rl).performClick();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.system_num).getVisibility());
        SystemMessageActivity screen = Screens.next(home, SystemMessageActivity.class);
        ListView list = screen.findViewById(R.id.system_message_lv);
        // The store starts with two system notices.
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals("平台公告", text(list.getAdapter().getView(0, null, list), R.id.message_title_tv));
        // Opening the list marks only type-1 notices as read by user 1; the equality fails if a
        // type-1 notice stays unread or any other type becomes read.
        for (Store.Notice x : server.store.notices) {
            assertEquals(x.type == 1, x.readBy.contains(1));
        }
    }

    @Test
    public void systemMessagesPageAgainAfterALostPage() throws Exception {
        // The store's 2 system notices plus 9 copies make 11, so page one shows 10 and the full
        // list 11, the count handed to nextPageLostOnce. The copies share one object, so marking
        // one read marks them all.
        server.store.notices.addAll(Collections.nCopies(9, server.store.notices.get(0)));
        openMessages();
        home.findViewById(R.id.system_rl).performClick();
        SystemMessageActivity screen = Screens.next(home, SystemMessageActivity.class);
        ListView list = screen.findViewById(R.id.system_message_lv);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 10, 5000));
        // Screens.nextPageLostOnce is given the list, the request path and the final count of 11.
        Screens.nextPageLostOnce(server, list, "/star/annunciate/qrySysNoticeByUserid", 11);
    }

    @Test
    public void activityNoticesListed() throws Exception {
        openMessages();
        home.findViewById(R.id.notice_rl).performClick();
        ActiviNoticeAcitivy screen = Screens.next(home, ActiviNoticeAcitivy.class);
        ListView list = screen.findViewById(R.id.activi_notice_lv);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 2, 5000));
        // Rows follow the store's order of activity notices.
        assertEquals("评价提醒", text(list.getAdapter().getView(0, null, list), R.id.message_title_tv));
        assertEquals("入选通知", text(list.getAdapter().getView(1, null, list), R.id.message_title_tv));
    }

    @Test
    public void circleNoticesPageOnScrollingDown() throws Exception {
        // Ten added circle notices fill page one, so any existing circle notices fall onto page
        // two.
        for (int i = 0; i < 10; i++) server.store.circleNotice(1, 2, "赞了你的作品");
        openMessages();
        home.findViewById(R.id.quanzi_rl).performClick();
        MyCircleActivity screen = Screens.next(home, MyCircleActivity.class);
        ListView list = screen.findViewById(R.id.mycircle_notice_lv);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 10, 5000));
        // Circle notices page through the same request path as system notices.
        Screens.nextPageLostOnce(server, list, "/star/annunciate/qrySysNoticeByUserid", 11);
        // Row 10 is the first of page two, so it comes from the store's existing circle notices
        // and not from the ten added above.
        assertEquals("陈子墨关注了你", text(list.getAdapter().getView(10, null, list), R.id.message_content_tv));
    }

    @Test
    public void chatGroupsListedAndOneOpens() throws Exception {
        openMessages();
        ListView list = home.findViewById(R.id.message_group_lv);
        // The count includes the header row, so 3 means a header plus two groups, which sit at
        // positions 1 and 2.
        assertTrue(StandIn.await(() -> list.getCount() == 3, 5000));
        assertEquals("品牌发布会模特群", text(list.getAdapter().getView(1, null, list), R.id.conversation_name_tv));
        assertEquals("商场开业活动群", text(list.getAdapter().getView(2, null, list), R.id.conversation_name_tv));
        list.performItemClick(null, 0, 0);   // the header row opens nothing
        // Position 2 opens the second group.
        list.performItemClick(null, 2, 2);
        IMChatActivity chat = Screens.next(home, IMChatActivity.class);
        // A group row starts the chat screen with chatType 2; the default 0 shows the extra was
        // missing.
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
        assertEquals("商场开业活动群", ((TextView) chat.findViewById(com.wyuxks.imui.R.id.im_title)).getText().toString());
        ListView messages = chat.findViewById(com.wyuxks.imui.R.id.message_list);
        assertTrue(StandIn.await(() -> messages.getCount() == 10, 5000));
        // The ten messages checked above come from a history request that carries this group's id.
        assertEquals("2", server.lastRequest("/star/chat/qryChatInfo").params.get("groupid"));
    }
}
