// Stand-in for the push SDK's cn.jiguang.net.HttpUtils (client library not served): HTTP GET through
// HttpURLConnection; on an I/O failure the answer's status is -1.
package cn.jiguang.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    public static HttpResponse httpGet(Context context, HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.mUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> header : request.mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            return new HttpResponse(code, code == 200 ? readInputStream(connection.getInputStream()) : null);
        } catch (IOException e) {
            return new HttpResponse(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
