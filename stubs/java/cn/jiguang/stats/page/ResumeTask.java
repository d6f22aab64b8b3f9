// Stand-in for the push SDK's cn.jiguang.stats.page.ResumeTask (client library not served): runs on PageTracker's
// executor when an Activity resumed: starts a session when the last one timed out.
package cn.jiguang.stats.page;

import android.content.Context;

public class ResumeTask implements Runnable {
    private final PageTracker mTracker;
    private final Context mContext;

    public ResumeTask(PageTracker tracker, Context context) {
        mTracker = tracker;
        mContext = context;
    }

    @Override
    public void run() {
        PageTracker.checkSession(mTracker, mContext);
    }
}
