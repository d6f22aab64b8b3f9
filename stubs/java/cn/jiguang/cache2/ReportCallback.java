// Stand-in for the push SDK's cn.jiguang.cache2.ReportCallback (client library not served): result of a report,
// 0 = sent.
package cn.jiguang.cache2;

public interface ReportCallback {
    void onResult(int code);
}
