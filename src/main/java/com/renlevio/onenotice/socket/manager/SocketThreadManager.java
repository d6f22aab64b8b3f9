/*
 * Keeps one framed chat socket. Senders only enqueue Packets, and the write thread from
 * startThreads takes them in order, connects on demand and writes each frame, so all writes stay
 * on that thread. Every connection starts its own read thread, which posts decoded push lists to
 * EventBus until the stream fails. After a drop, a stored mLoginInfo is re-sent ahead of the
 * queued packet.
 */
package com.renlevio.onenotice.socket.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.chat.ContentModel;
import com.renlevio.onenotice.socket.call.OutputListener;
import com.renlevio.onenotice.util.AlarmUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import de.greenrobot.event.EventBus;

/**
 * 聊天长连接：写线程发送登录/登出/心跳包，读线程把推送的消息发到EventBus。
 * 包格式：4字节长度(类型+内容) | 1字节类型 | 内容(UTF-8 JSON)
 */
public class SocketThreadManager {
    private static final String TAG = "SocketThreadManager";
    public static final String SOCKET_HOST = "im.server.example";
    public static final int SOCKET_PORT = 9998;
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_LOGOUT = 2;
    private static final int TYPE_HEART = 3;
    /**
     * This is the only incoming type the reader decodes; frames of other types are still read in
     * full and dropped, which keeps the stream aligned.
     */
    private static final int TYPE_PUSH = 16;

    private static SocketThreadManager mInstance;
    /**
     * Unbounded, so offer never blocks or fails; packets queued before startThreads wait for the
     * write thread.
     */
    private final LinkedBlockingQueue<Packet> mQueue = new LinkedBlockingQueue<>();
    private Thread mWriteThread;
    private Socket mSocket;
    private DataOutputStream mOut;
    //断线重连后重新登录
    private byte[] mLoginInfo;

    /**
     * One queued send; the listener may be null and, when set, is called on the write thread after
     * the attempt.
     */
    private static class Packet {
        int type;
        byte[] body;
        OutputListener listener;

        Packet(int type, byte[] body, OutputListener listener) {
            this.type = type;
            this.body = body;
            this.listener = listener;
        }
    }

    public static synchronized SocketThreadManager sharedInstance() {
        if (mInstance == null) {
            mInstance = new SocketThreadManager();
        }
        return mInstance;
    }

    /**
     * Runs once per instance: mWriteThread is never reset, so after releaseInstance only a new
     * instance from sharedInstance can write again.
     */
    public synchronized void startThreads() {
        if (mWriteThread != null) {
            return;
        }
        mWriteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        write(mQueue.take());
                    }
                } catch (InterruptedException e) {
                    Log.d(TAG, "write thread stopped");
                }
            }
        }, "socket-write");
        mWriteThread.start();
    }

    /**
     * Stores info so any later reconnect re-sends it, queues the login frame and (re)starts the
     * repeating heartbeat alarm; sendLogoutMsg does not stop that alarm.
     */
    public void sendLoginMsg(byte[] info, OutputListener listener) {
        mLoginInfo = info;
        mQueue.offer(new Packet(TYPE_LOGIN, info, listener));
        AlarmUtil.startHeartAlarm(BaseApplication.getInstance());
    }

    public void sendLogoutMsg(byte[] info, OutputListener listener) {
        // Cleared before queueing, so a reconnect made in order to send this logout does not put a
        // login in front of it.
        mLoginInfo = null;
        mQueue.offer(new Packet(TYPE_LOGOUT, info, listener));
    }

    public void sendHeartMsg() {
        mQueue.offer(new Packet(TYPE_HEART, new byte[0], null));
    }

    /**
     * Nulls the singleton so later sharedInstance calls build a fresh manager, interrupts the
     * write thread, and closes the socket, which makes its reader's blocked read throw and exit.
     */
    public void releaseInstance() {
        synchronized (SocketThreadManager.class) {
            mInstance = null;
        }
        if (mWriteThread != null) {
            mWriteThread.interrupt();
        }
        close(mSocket);
    }

    /**
     * Any IOException, from connecting or writing, closes the socket so the next packet
     * reconnects; the failed packet is reported, not retried.
     */
    private void write(Packet packet) {
        try {
            if (mSocket == null) {
                connect(packet.type);
            }
            writeFrame(packet.type, packet.body);
            if (packet.listener != null) {
                packet.listener.onSuccess(packet.body);
            }
        } catch (IOException e) {
            Log.e(TAG, "send failed", e);
            close(mSocket);
            if (packet.listener != null) {
                packet.listener.onFail(packet.body, e);
            }
        }
    }

    //连接服务器并开启读线程
    private void connect(int firstType) throws IOException {
        final Socket socket = new Socket(SOCKET_HOST, SOCKET_PORT);
        mSocket = socket;
        mOut = new DataOutputStream(socket.getOutputStream());
        // The reader keeps its own socket reference, so when it closes later, close clears mSocket
        // only if no newer connection has replaced it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(socket);
            }
        }, "socket-read").start();
        // When the queued packet is itself a login, the stored login is not written a second time.
        if (mLoginInfo != null && firstType != TYPE_LOGIN) {
            writeFrame(TYPE_LOGIN, mLoginInfo);
        }
    }

    /**
     * The length prefix counts the type byte plus the body, big-endian as DataOutputStream writes
     * it: a 20-byte body goes out as int 21, one type byte, then the 20 bytes.
     */
    private void writeFrame(int type, byte[] body) throws IOException {
        mOut.writeInt(body.length + 1);
        mOut.writeByte(type);
        mOut.write(body);
        mOut.flush();
    }

    private void read(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                // The length includes the type byte, so a length of 1 means an empty body.
                byte[] body = new byte[in.readInt() - 1];
                int type = in.readUnsignedByte();
                in.readFully(body);
                if (type == TYPE_PUSH) {
                    ArrayList<ContentModel> msgList = new Gson().fromJson(new String(body, "UTF-8"),
                            new TypeToken<ArrayList<ContentModel>>() {
                            }.getType());
                    // Gson returns null for an empty body; neither null nor an empty list is
                    // posted.
                    if (msgList != null && !msgList.isEmpty()) {
                        EventBus.getDefault().post(msgList);
                    }
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "socket closed: " + e.getMessage());
        } finally {
            close(socket);
        }
    }

    /**
     * Synchronized because the write thread and every read thread call it.
     */
    private synchronized void close(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
        // This identity check stops a stale reader that closes its old socket from clearing a
        // newer connection.
        if (socket == mSocket) {
            mSocket = null;
        }
    }
}
