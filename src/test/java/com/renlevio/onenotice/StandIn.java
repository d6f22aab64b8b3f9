/*
 * Keeps one StandInServer for the whole JVM and points the app's networking at it through Java's
 * proxy system properties. reset has to run before each test: it drains requests left over from
 * the previous test, clears the main looper's queue and returns the server to its seed data. await
 * is the polling loop every job test uses. asked and awaitAsked count the server's request log by
 * path.
 */
package com.renlevio.onenotice;

import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.util.concurrent.Callable;

import standin.StandInServer;

// The stand-in server for tests: started once per JVM on free ports, with the proxy properties pointing the app's
// host names (HTTP) and the chat socket (SOCKS) at it.
public final class StandIn {
    /**
     * Created on the first reset and never stopped, so later tests reuse the same ports.
     */
    private static StandInServer server;

    private StandIn() {
    }

    // the server, back in its seed state; call it before each test
    public static synchronized StandInServer reset() throws Exception {
        if (server == null) {
            // Port 0 lets the operating system choose free ports. httpPort and socksPort report
            // the ports it chose.
            server = StandInServer.start(0, 0);
        }
        // Set on every reset, not only at start, so the properties apply even if a test changed
        // them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.httpPort);
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", "" + server.socksPort);
        // a request of the test before may still be answering: let it land, then drop its callback
        long end = System.currentTimeMillis() + 5000;
        while (server.busy() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        ((ShadowPausedMessageQueue) Shadows.shadowOf(Looper.getMainLooper().getQueue())).reset();
        server.reset();
        return server;
    }

    // idles the main looper until the condition holds or the timeout passes; returns whether it holds
    public static boolean await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // The looper idles before each check, and the condition is checked once more after the
        // deadline, so even a timeout of 0 checks it once.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    // how many requests to `path` the server has seen
    public static int asked(String path) {
        // Holds the requests list's monitor while streaming over it.
        synchronized (server.requests) {
            return (int) server.requests.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    // waits until the server has seen `count` requests to `path`, then lets their answers land
    public static boolean awaitAsked(String path, int count) throws Exception {
        boolean seen = await(() -> asked(path) >= count, 5000);
        // A condition that is never true makes this idle the looper for a full second, so the
        // answers to the counted requests get handled.
        await(() -> false, 1000);
        return seen;
    }
}
