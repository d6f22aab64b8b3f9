// Stand-in for the push SDK's cn.jiguang.cache2.SdkHelper (client library not served): adds the registered module
// versions to a report.
package cn.jiguang.cache2;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.api.SdkType;

public class SdkHelper {
    private static final SdkHelper INSTANCE = new SdkHelper();

    public static SdkHelper getInstance() {
        return INSTANCE;
    }

    public void fillInfo(JSONObject report) throws JSONException {
        for (SdkType type : SdkType.values()) {
            String version = ConfigHolderHelper.get(type.name(), "");
            if (!version.isEmpty()) {
                report.put(type.name().toLowerCase(), version);
            }
        }
    }
}
