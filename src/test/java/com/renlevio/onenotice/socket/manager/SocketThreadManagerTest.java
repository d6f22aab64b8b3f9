/*
 * Drives SocketThreadManager's chat socket against the StandIn server through a full cycle: login
 * binds user id 2, the server pushes one message, and logout unbinds. The test object itself is
 * the EventBus subscriber; onPush appends every posted list to received, and the test polls that
 * list. setUp signs in a user before the threads start, and tearDown unregisters, releases the
 * shared socket manager and removes the user, so nothing carries into the next test.
 */
package com.renlevio.onenotice.socket.manager;

import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.chat.ContentModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.module.user.UserContent;
import com.renlevio.onenotice.util.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocketThreadManagerTest {
    private StandInServer server;
    /**
     * Filled by onPush on the main thread; the test polls it with StandIn.await instead of
     * blocking.
     */
    private final List<ContentModel> received = new ArrayList<>();

    /**
     * EventBus matches this method by its parameter type. Generics are erased, so the element type
     * of a posted list is not checked at delivery.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPush(List<ContentModel> msgList) {
        received.addAll(msgList);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        User user = new User();
        user.data = new UserContent();
        // Id 2 is the id the test later pushes to and checks with server.chat.online(2).
        user.data.id = 2;
        UserManager.getInstance().setUser(user);
        // Registration comes after the user is set; the unregister in tearDown stops later posts
        // from reaching this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Releasing the shared socket manager and removing the user keeps this test's connection
        // state and signed-in user out of the next test.
        SocketThreadManager.sharedInstance().releaseInstance();
        UserManager.getInstance().removeUser();
    }

    // login binds the user on the chat socket; a push reaches EventBus as a list; logout unbinds
    @Test
    public void loginPushLogout() throws Exception {
        // The threads must be running before the login packet is sent. The wait on online(2) shows
        // the server bound the user.
        SocketThreadManager.sharedInstance().startThreads();
        SocketThreadManager.sharedInstance().sendLoginMsg(DataUtils.getLoginInfoPacket(), null);
        assertTrue(StandIn.await(() -> server.chat.online(2), 5000));

        Map<String, Object> msg = new HashMap<>();
        msg.put("groupid", 1);
        msg.put("userId", 1);
        msg.put("infoType", 2);
        msg.put("text", "你好");
        // The server is expected to report 1 for this push once the login has bound user 2.
        assertEquals(1, server.push(2, Collections.singletonList(msg)));
        assertTrue(StandIn.await(() -> !received.isEmpty(), 5000));
        // The map's keys come through as ContentModel fields of the same names, here text and
        // groupid.
        assertEquals("你好", received.get(0).text);
        assertEquals(1, received.get(0).groupid);

        // Logout sends the same login info packet. Waiting until online(2) turns false shows the
        // server unbound the user.
        SocketThreadManager.sharedInstance().sendLogoutMsg(DataUtils.getLoginInfoPacket(), null);
        assertTrue(StandIn.await(() -> !server.chat.online(2), 5000));
    }
}
