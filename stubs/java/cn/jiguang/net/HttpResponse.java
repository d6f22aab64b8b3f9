// Stand-in for the push SDK's cn.jiguang.net.HttpResponse (client library not served): status and body of an answer.
package cn.jiguang.net;

public class HttpResponse {
    private final int mCode;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        mCode = code;
        this.body = body;
    }

    public int getResponseCode() {
        return mCode;
    }
}
