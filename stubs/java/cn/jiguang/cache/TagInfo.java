// Stand-in for the push SDK's cn.jiguang.cache.TagInfo (client library not served): one tag of the current list.
package cn.jiguang.cache;

public class TagInfo {
    public String name;

    public TagInfo(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagInfo && String.valueOf(name).equals(String.valueOf(((TagInfo) o).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
