// Stand-in for ShareSDK's (cn.sharesdk) WeChat-Moments platform: only its name, which the app hands to
// CommonUtils.showWeiXinShare to mean "share to WeChat Moments".
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
