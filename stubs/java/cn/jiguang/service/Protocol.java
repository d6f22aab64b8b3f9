// Stand-in for the push SDK's cn.jiguang.service.Protocol (client library not served; the original looks native):
// the TCP connection to the push server, one socket per handle. Returns 0 on success, -991 with no connection,
// -1 on an I/O failure, -2 on a receive timeout; RecvPush returns the bytes read.
package cn.jiguang.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Protocol {
    private static final Map<Long, Socket> sSockets = new ConcurrentHashMap<>();
    // Handle of the last connection made, for senders that don't hold one.
    public static volatile long lastHandle;

    public static int InitPush(long handle, String host, int port) {
        Socket old = sSockets.remove(handle);
        try {
            if (old != null) {
                old.close();
            }
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 10000);
            sSockets.put(handle, socket);
            lastHandle = handle;
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    public static int SendData(long handle, byte[] data, int flags) {
        Socket socket = sSockets.get(handle);
        if (socket == null) {
            return -991;
        }
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int RecvPush(long handle, byte[] buf, int timeoutSeconds) {
        Socket socket = sSockets.get(handle);
        if (socket == null) {
            return -991;
        }
        try {
            socket.setSoTimeout(timeoutSeconds * 1000);
            InputStream in = socket.getInputStream();
            int n = in.read(buf);
            return n < 0 ? -1 : n;
        } catch (SocketTimeoutException e) {
            return -2;
        } catch (IOException e) {
            return -1;
        }
    }

    // Sends the login packet and puts the reply in recvBuf.
    public static int LogPush(long handle, byte[] recvBuf, byte[] data, int flags) {
        int state = SendData(handle, data, flags);
        if (state != 0) {
            return state;
        }
        int n = RecvPush(handle, recvBuf, 30);
        return n > 0 ? 0 : n;
    }
}
