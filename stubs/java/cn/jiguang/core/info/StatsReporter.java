// Stand-in for the push SDK's cn.jiguang.core.info.StatsReporter (client library not served): reports how a login
// went (code, time spent, failed or not) through ReportCache.
package cn.jiguang.core.info;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.cache2.ReportCache;
import cn.jiguang.core.config.PreferenceStore;

public class StatsReporter {
    public static void report(Context context, int code, long spentMillis, int failed) {
        try {
            JSONObject item = new JSONObject();
            item.put("type", "login");
            item.put("code", code);
            item.put("cost", spentMillis);
            item.put("failed", failed);
            item.put("time", PreferenceStore.getReportStamp());
            ReportCache.reportObject(context, item);
        } catch (JSONException e) {
            // not reached: the values are plain
        }
    }
}
