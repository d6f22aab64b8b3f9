// Stand-in for the push SDK's cn.jiguang.cache.TagStore (client library not served): the device's current tags, kept
// on SharedPreferences; RequestController saves them when the server accepts a tag request.
package cn.jiguang.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class TagStore {
    private static final String PREFS = "push_tags";

    public static ArrayList<TagInfo> loadTags(Context context, boolean sorted) {
        List<String> names = new ArrayList<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("tags", Collections.<String>emptySet()));
        if (sorted) {
            Collections.sort(names);
        }
        ArrayList<TagInfo> tags = new ArrayList<>();
        for (String name : names) {
            tags.add(new TagInfo(name));
        }
        return tags;
    }

    public static void saveTags(Context context, Collection<String> tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet("tags", new HashSet<>(tags)).commit();
    }
}
