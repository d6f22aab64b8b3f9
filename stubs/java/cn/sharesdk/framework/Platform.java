// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): no WeChat or QQ client can be reached here, so
// share() only logs and keeps what was shared (getLastShare) for whoever looks.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private final String name;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    /**
     * ShareSDK's share hands the params to the platform's client; this one never leaves the
     * process.
     */
    public void share(ShareParams params) {
        lastShare = params;
        Log.i("ShareSDK", name + " share: " + params.title + " " + params.url);
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    public static class ShareParams {
        public int shareType;
        public String title;
        public String text;
        public String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
