// Stand-in for the push SDK's cn.jiguang.cache2.ReportSender (client library not served): POSTs a report to the
// address ReportCache gives, signed with ReportCache's token. Returns the HTTP status, or -1 on I/O failure,
// -2 with no address, -3 with no token, -4 with a bad address.
package cn.jiguang.cache2;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import cn.jiguang.device.StringUtils;
import cn.jiguang.log.Logger;

public class ReportSender {
    public static int send(Context context, JSONObject report, boolean gzip) {
        String address = ReportCache.resolveUrl(0);
        if (StringUtils.isEmpty(address)) {
            return -2;
        }
        String body = report.toString();
        String token = ReportCache.getSignedToken(body, 0);
        if (token == null) {
            return -3;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Authorization", "Basic " + ReportCache.base64Encode(token));
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            OutputStream out = connection.getOutputStream();
            if (gzip) {
                out = new GZIPOutputStream(out);
            }
            out.write(body.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode();
        } catch (MalformedURLException e) {
            return -4;
        } catch (IOException e) {
            Logger.warn("ReportSender", "report failed", e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
