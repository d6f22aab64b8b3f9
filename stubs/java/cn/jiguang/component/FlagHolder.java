// Stand-in for the push SDK's cn.jiguang.component.FlagHolder (client library not served): lets a connect attempt be
// cancelled.
package cn.jiguang.component;

public class FlagHolder {
    private volatile boolean mCancelled;

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
