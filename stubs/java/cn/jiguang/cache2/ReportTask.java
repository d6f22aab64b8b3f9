// Stand-in for the push SDK's cn.jiguang.cache2.ReportTask (client library not served): sends a queued report on
// ReportCache's executor.
package cn.jiguang.cache2;

import android.content.Context;

import org.json.JSONArray;

public class ReportTask implements Runnable {
    private final Context mContext;
    private final JSONArray mItems;
    private final String mSdkName;

    public ReportTask(Context context, JSONArray items, String sdkName) {
        mContext = context;
        mItems = items;
        mSdkName = sdkName;
    }

    @Override
    public void run() {
        ReportCache.sendArray(mContext, mItems, mSdkName);
    }
}
