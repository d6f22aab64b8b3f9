// Stand-in for ShareSDK's (cn.sharesdk) WeChat-friends platform: only its name, which the app hands to
// CommonUtils.showWeiXinShare to mean "share to a WeChat chat".
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
