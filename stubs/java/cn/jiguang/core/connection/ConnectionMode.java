// Stand-in for the push SDK's cn.jiguang.core.connection.ConnectionMode (client library not served): the state of
// the push connection.
package cn.jiguang.core.connection;

public enum ConnectionMode {
    CONNECTED, DISCONNECTED
}
