// Stand-in for the push SDK's cn.jiguang.stats.page.PauseTask (client library not served): runs on PageTracker's
// executor when an Activity paused: keeps the page times.
package cn.jiguang.stats.page;

import android.content.Context;

public class PauseTask implements Runnable {
    private final PageTracker mTracker;
    private final Context mContext;

    public PauseTask(PageTracker tracker, Context context) {
        mTracker = tracker;
        mContext = context;
    }

    @Override
    public void run() {
        PageTracker.savePageRecords(mTracker, mContext);
    }
}
