// Stand-in for the push SDK's cn.jiguang.stats.page.PageRecord (client library not served): time spent on a page (s).
package cn.jiguang.stats.page;

public class PageRecord {
    public String name;
    public long duration;

    public PageRecord(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }
}
