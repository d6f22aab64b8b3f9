// Stand-in for the push SDK's cn.jiguang.stats.page.PageResumeTask (client library not served): runs on PageTracker's
// executor when a page resumed: starts a session when the last one timed out.
package cn.jiguang.stats.page;

import android.content.Context;

public class PageResumeTask implements Runnable {
    private final PageTracker mTracker;
    private final Context mContext;

    public PageResumeTask(PageTracker tracker, Context context) {
        mTracker = tracker;
        mContext = context;
    }

    @Override
    public void run() {
        PageTracker.checkSession(mTracker, mContext);
    }
}
