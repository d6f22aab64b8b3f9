// Stand-in for the push SDK's cn.jiguang.device.JsonUtils (client library not served): report items for a tag that
// was added to or removed from the current list.
package cn.jiguang.device;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject toAddedJson(String tag) {
        return item(tag, "add");
    }

    public static JSONObject toRemovedJson(String tag) {
        return item(tag, "remove");
    }

    private static JSONObject item(String tag, String change) {
        if (StringUtils.isEmpty(tag)) {
            return null;
        }
        try {
            return new JSONObject().put("type", "tag_change").put("tag", tag).put("change", change);
        } catch (JSONException e) {
            return null;
        }
    }
}
