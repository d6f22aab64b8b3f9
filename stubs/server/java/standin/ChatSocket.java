// Stand-in for the app's chat socket server (im.server.example:9998). A run reaches it through the JVM's SOCKS
// proxy setting (socksProxyHost/socksProxyPort): it answers SOCKS5 (no auth, CONNECT to any address) and then speaks
// the chat protocol on that stream; a connection that starts with a frame instead of a SOCKS greeting is served too.
// Frames both ways: uint32 big-endian length (= 1 + body length) | uint8 type | UTF-8 JSON body (may be empty).
// 1 LOGIN {"userId":..,"usertype":1} binds the user (answer 17 LOGIN_ACK {"retCode":0}); 2 LOGOUT unbinds;
// 3 HEARTBEAT (answered with 3); 16 PUSH (server to client) a JSON array of chat items.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChatSocket {
    public static final int LOGIN = 1, LOGOUT = 2, HEARTBEAT = 3, PUSH = 16, LOGIN_ACK = 17;

    public final int port;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();

    ChatSocket(StandInServer s, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.port = server.getLocalPort();
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    Thread r = new Thread(c, "standin-chat");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "standin-socks");
        t.setDaemon(true);
        t.start();
    }

    // whether the user has a live, logged-in connection
    public boolean online(int userId) {
        for (Conn c : conns) if (c.userId == userId) return true;
        return false;
    }

    // sends a PUSH frame (a JSON array) to each of the user's connections; returns how many got it
    public int push(int userId, String jsonArray) {
        int n = 0;
        for (Conn c : conns) {
            if (c.userId == userId && c.send(PUSH, jsonArray)) n++;
        }
        StandInServer.log("chat push to " + userId + " (" + n + " connections): " + jsonArray);
        return n;
    }

    void dropAll() {
        for (Conn c : conns) c.close();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        dropAll();
    }

    private class Conn implements Runnable {
        final Socket socket;
        DataOutputStream out;
        volatile int userId;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                PushbackInputStream pin = new PushbackInputStream(socket.getInputStream());
                DataInputStream in = new DataInputStream(pin);
                out = new DataOutputStream(socket.getOutputStream());
                int first = pin.read();
                if (first == 5) {
                    socks(in);
                } else if (first >= 0) {
                    pin.unread(first);
                }
                while (true) {
                    int len = in.readInt();
                    if (len < 1 || len > (1 << 20)) break;
                    int type = in.readUnsignedByte();
                    byte[] body = new byte[len - 1];
                    in.readFully(body);
                    frame(type, new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        // SOCKS5: the greeting's version byte is read already
        private void socks(DataInputStream in) throws IOException {
            in.readFully(new byte[in.readUnsignedByte()]);
            // Method 0 (no authentication) is always chosen, and the list of methods the client
            // offered is read but never checked. A SOCKS5 server answers 0xFF when none of the
            // offered methods is acceptable.
            out.write(new byte[]{5, 0});
            // The request's version byte and the reserved byte after the command are both skipped
            // unchecked, unlike a SOCKS5 server, which rejects a request whose version is not 5.
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int atyp = in.readUnsignedByte();
            String host;
            if (atyp == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, StandardCharsets.ISO_8859_1);
            } else {
                byte[] addr = new byte[atyp == 4 ? 16 : 4];
                in.readFully(addr);
                host = InetAddress.getByAddress(addr).getHostAddress();
            }
            int port = in.readUnsignedShort();
            out.write(new byte[]{5, (byte) (cmd == 1 ? 0 : 7), 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            StandInServer.log("chat socket: SOCKS5 CONNECT " + host + ":" + port);
            if (cmd != 1) throw new IOException("SOCKS command " + cmd);
        }

        private void frame(int type, String body) {
            if (type == LOGIN) {
                try {
                    JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                    userId = o.get("userId").getAsInt();
                    send(LOGIN_ACK, "{\"retCode\":0}");
                    StandInServer.log("chat socket: login " + userId);
                } catch (Exception e) {
                    send(LOGIN_ACK, "{\"retCode\":1,\"message\":\"bad login\"}");
                }
            } else if (type == LOGOUT) {
                StandInServer.log("chat socket: logout " + userId);
                userId = 0;
            } else if (type == HEARTBEAT) {
                send(HEARTBEAT, "");
            }
        }

        synchronized boolean send(int type, String body) {
            try {
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                out.writeInt(b.length + 1);
                out.writeByte(type);
                out.write(b);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            userId = 0;
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
