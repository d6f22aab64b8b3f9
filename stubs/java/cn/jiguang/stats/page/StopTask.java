// Stand-in for the push SDK's cn.jiguang.stats.page.StopTask (client library not served): runs on PageTracker's
// executor when the app stopped: keeps the page times.
package cn.jiguang.stats.page;

import android.content.Context;

public class StopTask implements Runnable {
    private final PageTracker mTracker;
    private final Context mContext;

    public StopTask(PageTracker tracker, Context context) {
        mTracker = tracker;
        mContext = context;
    }

    @Override
    public void run() {
        PageTracker.savePageRecords(mTracker, mContext);
    }
}
