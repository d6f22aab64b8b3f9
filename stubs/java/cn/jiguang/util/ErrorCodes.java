// Stand-in for the push SDK's cn.jiguang.util.ErrorCodes (client library not served): a text for a push-server error
// code. The server's own texts are not known here.
package cn.jiguang.util;

public class ErrorCodes {
    public static String getMessage(int code) {
        return code == 0 ? "" : "push server error " + code;
    }
}
