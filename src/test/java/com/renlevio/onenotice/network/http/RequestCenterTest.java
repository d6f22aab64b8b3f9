/*
 * Exercises RequestCenter against the local server that StandIn.reset returns. One shared
 * DisposeDataListener puts whatever answer arrives, success or failure, into an AtomicReference.
 * Each test sends a request and then calls await, which blocks until that reference is filled,
 * takes the value and clears it. Requests within a test must therefore be awaited one at a time.
 * The server records every request, so tests can check the sign parameter and whether the server
 * accepted it.
 */
package com.renlevio.onenotice.network.http;

import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.module.SVTokenModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.util.CommonUtils;
import com.youdu.okhttp.listener.DisposeDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {
    private StandInServer server;
    /**
     * Holds the latest callback result. Both callbacks write here, so a test sees a failure and a
     * success in the same way, and await clears it so the next request starts from null.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final DisposeDataListener listener = new DisposeDataListener() {
        @Override
        public void onSuccess(Object responseObj) {
            answer.set(responseObj);
        }

        @Override
        public void onFailure(Object reasonObj) {
            answer.set(reasonObj);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test keeps recorded requests and stored data from carrying over
        // between tests.
        server = StandIn.reset();
    }

    /**
     * Polls for up to 5000 ms until an answer is present. getAndSet(null) returns it and also
     * empties the slot, so a second await with no new request fails the assertion.
     */
    private Object await() throws Exception {
        assertTrue(StandIn.await(() -> answer.get() != null, 5000));
        return answer.getAndSet(null);
    }

    // the token from getSv signs the login: sign = MD5(sorted params + SV_TOKEN)
    @Test
    public void tokenThenSignedLogin() throws Exception {
        RequestCenter.getToken(listener);
        SVTokenModel token = (SVTokenModel) await();
        assertEquals(0, token.retCode);
        // Stores the token under the key the signing reads. Without it, the login sign would not
        // end with server.token and signOk would not hold.
        SPManager.getInstance().putString("SV_TOKEN", token.data);

        RequestCenter.login("13800000001", "123456", 1, null, "", listener);
        User user = (User) await();
        assertEquals(0, user.retCode);
        assertEquals(1, user.data.id);
        StandInServer.Req req = server.lastRequest("/star/user/starLogin");
        // The expected sign is built from the params sorted by key and joined as key=value with &,
        // with registerid empty because "" was passed, followed by the server's token and then
        // hashed with MD5.
        assertEquals(CommonUtils.MD5("os=1&password=123456&phonene=13800000001&registerid=&usertype=1" + server.token),
                req.params.get("sign"));
        assertTrue(req.signOk);
        // The null passed to login means no oppid param reaches the server.
        assertNull(req.params.get("oppid"));
    }

    // a refusal is still a parsed answer: it reaches onSuccess with its retCode and message
    @Test
    public void wrongPasswordReachesOnSuccess() throws Exception {
        RequestCenter.login("13800000001", "bad", 1, null, "", listener);
        User user = (User) await();
        assertTrue(user.retCode != 0);
        assertTrue(user.message.length() > 0);
    }

    // a request without params carries no sign
    @Test
    public void requestWithoutParamsIsUnsigned() throws Exception {
        RequestCenter.RequestJobList(listener);
        await();
        // signOk is null rather than false, meaning the server found no sign to check.
        assertNull(server.lastRequest("/star/job/qryJobList").signOk);
    }
}
