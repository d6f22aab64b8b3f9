// Stand-in for the push SDK's cn.jiguang.core.server.ServerEntry (client library not served): one cached server.
package cn.jiguang.core.server;

public class ServerEntry {
    private final String mHost;
    private final int mPort;

    public ServerEntry(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public String getHost() { return mHost; }
    public int getPort() { return mPort; }
}
