// Stand-in for the push SDK's cn.jiguang.device.ShowNotificationRunnable (client library not served): shows the SDK's
// message as a toast when no PushReceiver can take a notification.
package cn.jiguang.device;

import android.content.Context;
import android.widget.Toast;

public class ShowNotificationRunnable implements Runnable {
    private final Context mContext;
    private final String mText;

    public ShowNotificationRunnable(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    public void run() {
        Toast.makeText(mContext, mText, Toast.LENGTH_LONG).show();
    }
}
