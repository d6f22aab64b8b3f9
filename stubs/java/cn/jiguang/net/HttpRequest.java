// Stand-in for the push SDK's cn.jiguang.net.HttpRequest (client library not served): a URL and its request headers.
package cn.jiguang.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    final String mUrl;
    final Map<String, String> mHeaders = new LinkedHashMap<>();

    public HttpRequest(String url) {
        mUrl = url;
    }

    public void setRequestProperty(String name, String value) {
        mHeaders.put(name, value);
    }
}
