// Stand-in for the push SDK's cn.jiguang.api.SdkType (client library not served): the SDK's modules.
package cn.jiguang.api;

public enum SdkType {
    JCORE, JPUSH, JANALYTICS, JSHARE
}
