/*
 * Robolectric tests that drive a group chat end to end against the StandIn server and its chat
 * socket. Each test starts from a reset server with nobody signed in, then calls openChat, which
 * signs in user 1, opens the messages tab, taps a group row and builds the chat activity that home
 * started. openChat fills the shared fields homeC, chatC, groups and messages, which row, unread
 * and the assertions read afterwards, so it must run first in every test. Outcomes are checked on
 * the screen's list and on the server's stored messages and request log, and tearDown releases the
 * socket manager singleton after every test.
 */
package chatui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.wyuxks.imui.R;
import com.wyuxks.imui.model.IMessage;
import com.youdu.okhttp.listener.DisposeDataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import chatui.activity.IMChatActivity;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Job I6: chat in a group, from the messages tab of a signed-in user, against the stand-in and its chat socket.
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Set by setUp from StandIn.reset. Its store, chat presence, failing paths and request log are
     * what the assertions read and steer.
     */
    private StandInServer server;
    private ActivityController<HomeActivity> homeC;
    private ActivityController<IMChatActivity> chatC;
    private ListView groups;
    private ListView messages;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        // Clears any user left from an earlier test in the same JVM, so that openChat's sign-in is
        // the only source of the session.
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // user 1 signs in, opens tab 3 and the group at list position `row` (the header is row 0)
    private IMChatActivity openChat(int row, int history) throws Exception {
        // signIn returns the LoginActivity, and the intent it started is used to build
        // HomeActivity through create, start and resume.
        homeC = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(Screens.signIn("13800000001", "123456")).getNextStartedActivity()).setup();
        HomeActivity home = homeC.get();
        home.findViewById(com.renlevio.onenotice.R.id.three_layout_view).performClick();
        // The messages tab fills in its list only after the click has been handled, so the test
        // waits for the list view to exist before it reads it.
        assertTrue(StandIn.await(() -> home.findViewById(com.renlevio.onenotice.R.id.message_group_lv) != null, 2000));
        groups = home.findViewById(com.renlevio.onenotice.R.id.message_group_lv);
        // A count of 3 means the header row plus two group rows, so row 1 and row 2 are the two
        // groups the tests open.
        assertTrue(StandIn.await(() -> groups.getCount() == 3, 5000));
        groups.performItemClick(null, row, row);
        // Pauses home as Android would when the chat covers it; the second test resumes it later
        // to bring the messages tab back.
        homeC.pause();
        // The chat activity is built from the intent that the group click started, so it receives
        // whatever group the row put into that intent.
        chatC = Robolectric.buildActivity(IMChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        messages = chatC.get().findViewById(R.id.message_list);
        // history is the size of the first page the server returns for that group: 10 for row 2
        // and 4 for row 1.
        assertTrue(StandIn.await(() -> messages.getCount() == history, 5000));
        return chatC.get();
    }

    private IMessage row(int position) {
        return (IMessage) messages.getItemAtPosition(position);
    }

    private Store.Message lastStored() {
        return server.store.messages.get(server.store.messages.size() - 1);
    }

    @Test
    public void historyLoadsOlderPageOnScrollingUp() throws Exception {
        // Row 2's group holds 12 messages. The first page shows 10 of them, and going back to the
        // top asks for the 2 older ones.
        openChat(2, 10);
        assertEquals("我负责开场舞", row(0).txt);
        assertEquals("当天现场公布", row(9).txt);
        // ListView has no getter for its scroll listener, so the private AbsListView field is
        // read. Calling the listener with SCROLL_STATE_IDLE acts as the finger lifting at the top.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(messages, "mOnScrollListener");
        messages.setSelection(0);
        assertTrue(StandIn.await(() -> messages.getFirstVisiblePosition() == 0, 5000));
        scroll.onScrollStateChanged(messages, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 10 rows plus the 2 older ones gives 12. The older ones are put in front, so the former
        // first row moves from position 0 to position 2.
        assertTrue(StandIn.await(() -> messages.getCount() == 12, 5000));
        assertEquals("主持稿已经发到群里了", row(0).txt);
        assertEquals("我负责开场舞", row(2).txt);
        // The older rows came from a request for page 2.
        assertEquals("2", server.lastRequest("/star/chat/qryChatInfo").params.get("curPage"));
        messages.setSelection(0);
        assertTrue(StandIn.await(() -> messages.getFirstVisiblePosition() == 0, 5000));
        // A third rest at the top finds nothing older, and the screen shows its no-more-records
        // toast instead of adding rows.
        scroll.onScrollStateChanged(messages, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
    }

    // user 2's device plays its part on the wire: a chat socket logged in as user 2, and the app's send request
    @Test
    public void textReachesTheOtherMemberAndRepliesShowOpenOrCountAsUnread() throws Exception {
        Socket other = new Socket(SocketThreadManager.SOCKET_HOST, SocketThreadManager.SOCKET_PORT);
        // Without a read timeout, readPush would block forever if the push never came; with it,
        // the test fails after 5 s.
        other.setSoTimeout(5000);
        DataOutputStream out = new DataOutputStream(other.getOutputStream());
        byte[] login = "{\"userId\":2,\"usertype\":1}".getBytes(StandardCharsets.UTF_8);
        // Frame layout: a 4-byte length that counts the type byte plus the body, then the type
        // byte, then the body. For a 25-byte body, 26 is written.
        out.writeInt(login.length + 1);
        out.writeByte(1);
        out.write(login);
        out.flush();
        IMChatActivity chat = openChat(1, 4);
        // Both users must be online before the send, or the server would have no socket to push
        // user 2's copy to.
        assertTrue(StandIn.await(() -> server.chat.online(1) && server.chat.online(2), 5000));

        ((EditText) chat.findViewById(R.id.im_edit)).setText("你好");
        chat.findViewById(R.id.im_btn_send).performClick();
        // The new row is appended after the 4 history rows at position 4. Status 100 is the value
        // a successful send leaves, and it is checked together with the stored copy.
        assertTrue(StandIn.await(() -> row(4).status == 100, 5000));
        assertEquals("你好", lastStored().txt);
        assertEquals(1, lastStored().userId);
        String push = readPush(new DataInputStream(other.getInputStream()));
        // Only the leading fields are compared, so anything the push carries after the text is not
        // checked.
        assertTrue(push, push.startsWith("[{\"command\":\"chat\",\"id\":" + lastStored().id
                + ",\"userId\":1,\"groupid\":1,\"infoType\":2,\"text\":\"你好\""));
        other.close();

        // on the open chat of that group the reply shows and is not counted unread
        reply("收到");
        assertTrue(StandIn.await(() -> messages.getCount() == 6, 5000));
        assertEquals("收到", row(5).txt);
        // The sent row is still at position 4, so the reply was appended after it rather than
        // replacing it.
        assertEquals(2, row(5).direct);
        assertEquals("你好", row(4).txt);
        assertEquals(View.VISIBLE, homeC.get().findViewById(com.renlevio.onenotice.R.id.unread_msg_point).getVisibility());
        // An empty string means the badge on group row 1 is hidden, because that group's chat is
        // the one in front.
        assertEquals("", unread(1));

        // back on the messages tab a new one counts as unread
        ((View) chat.findViewById(R.id.im_title_left)).performClick();
        assertTrue(chat.isFinishing());
        // Pause the chat, resume home, then stop and destroy the chat: the order Android uses when
        // backing out of an activity, so that home is the resumed screen when the next reply
        // arrives.
        chatC.pause();
        homeC.resume();
        chatC.stop().destroy();
        reply("在吗");
        // Back on the tab, the reply raises group 1's badge to 1, while the other group's badge
        // (row 2) stays hidden.
        assertTrue(StandIn.await(() -> "1".equals(unread(1)), 5000));
        assertEquals("", unread(2));
    }

    // two sends in flight that both fail mark each its own row; the chat re-created after rotation holds one chat
    @Test
    public void failedSendsMarkTheirOwnRowsAndRecreationKeepsOneChat() throws Exception {
        IMChatActivity chat = openChat(1, 4);
        // Every send now fails. Both texts are sent before the looper idles, so both requests are
        // in flight at the same time.
        server.failing.add("/star/chat/sendChatInfo");
        ((EditText) chat.findViewById(R.id.im_edit)).setText("一");
        chat.findViewById(R.id.im_btn_send).performClick();
        ((EditText) chat.findViewById(R.id.im_edit)).setText("二");
        chat.findViewById(R.id.im_btn_send).performClick();
        // Each failed answer must mark its own row with 101. If both answers marked the same row,
        // one of the two conditions would never hold.
        assertTrue(StandIn.await(() -> row(4).status == 101 && row(5).status == 101, 5000));
        // Recreation restores the fragments the activity saved, so a chat fragment added again on
        // create would make the count 2.
        chatC.recreate();
        assertEquals(1, chatC.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IMChatFragment).count());
    }

    /**
     * Builds a fresh row view from the adapter instead of reading an on-screen child, so the
     * result depends only on adapter data. Position 0 is the header.
     */
    private String unread(int position) {
        TextView badge = groups.getAdapter().getView(position, null, groups)
                .findViewById(com.renlevio.onenotice.R.id.conversation_unread_tv);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Reads frames until it finds one of type 16 and skips every other type. With the 5 s socket
     * timeout, a missing push ends in a SocketTimeoutException.
     */
    private static String readPush(DataInputStream in) throws Exception {
        while (true) {
            // The length prefix includes the type byte: a prefix of 21 means 1 type byte and 20
            // body bytes.
            byte[] body = new byte[in.readInt() - 1];
            int type = in.readUnsignedByte();
            in.readFully(body);
            if (type == 16) return new String(body, StandardCharsets.UTF_8);
        }
    }

    // user 2 sends to group 1 with the request the app sends
    private void reply(String text) {
        IMessage m = new IMessage();
        m.userId = 2;
        m.groupid = 1;
        m.infoType = 2;
        m.txt = text;
        RequestCenter.sendChatMessage(m, CommentModel.class, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                assertEquals(0, ((CommentModel) obj).retCode);
            }

            @Override
            public void onFailure(Object obj) {
                throw new AssertionError(obj);
            }
        });
    }

    @Test
    public void pictureAndVoiceAreUploadedThenSent() throws Exception {
        IMChatActivity chat = openChat(1, 4);
        // Granted beforehand, so picking a picture goes straight to the picker instead of asking
        // for storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.im_btn_more).performClick();
        GridView menu = chat.findViewById(R.id.im_extend_menu);
        // Position 1 of the extend menu, with id 2, opens the picture picker.
        menu.performItemClick(null, 1, 2);
        // The shadow records the picker's intent. receiveResult then answers it as the picker
        // would, with a file URI as the result data.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A small file in the app's cache directory is all the upload needs. Its URL is compared
        // with the row's URL after the send.
        File picture = new File(chat.getCacheDir(), "photo.png");
        write(picture, "picture");
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(StandIn.await(() -> messages.getCount() == 5 && row(4).status == 100, 5000));
        // Picture messages are stored with infoType 4, text messages with 2 and voice messages
        // with 1, as these assertions and reply's fields show.
        assertEquals(4, lastStored().infoType);
        assertEquals(row(4).url, lastStored().url);
        assertTrue(lastStored().url.startsWith("http://api.server.example:9999/files/"));

        // voice: held on the press-to-speak button for 3 s; the recorder's file gets what the microphone would give
        chat.findViewById(R.id.im_btn_voice).performClick();
        View speak = chat.findViewById(R.id.im_btn_speak);
        long t = SystemClock.uptimeMillis();
        // A touch down directly on the button, with no position lookup, since ACTION_DOWN starts
        // the recording.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Robolectric has no microphone, so bytes are written into the recorder's private mFile
        // after recording has started.
        write(ReflectionHelpers.getField(chat.findViewById(R.id.voice_recorder), "mFile"), "voice");
        // Moves the main looper's clock 3 s while the button is held. The up event is stamped 3000
        // ms after the down, and the stored soundtime is 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(StandIn.await(() -> messages.getCount() == 6 && row(5).status == 100, 5000));
        assertEquals(1, lastStored().infoType);
        assertEquals(3, lastStored().soundtime);
        assertEquals(row(5).url, lastStored().url);
        assertTrue(lastStored().url.endsWith(".amr"));
    }

    /**
     * try-with-resources closes the stream even when the write throws, so the file is complete
     * before the app reads it.
     */
    private static void write(File file, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
