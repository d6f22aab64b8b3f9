// Stand-in for the push SDK's cn.jiguang.stats.storage.StatsPreferences (client library not served): the statistics'
// own SharedPreferences.
package cn.jiguang.stats.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsPreferences {
    private static final StatsPreferences INSTANCE = new StatsPreferences();

    public static StatsPreferences getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_stats", Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, long value) { prefs(context).edit().putLong(key, value).commit(); }
    public void put(Context context, String key, String value) { prefs(context).edit().putString(key, value).commit(); }
    public long get(Context context, String key, long def) { return prefs(context).getLong(key, def); }
    public String get(Context context, String key, String def) { return prefs(context).getString(key, def); }
}
