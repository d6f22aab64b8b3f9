// Stand-in for the push SDK's cn.jiguang.device.StringUtils (client library not served): checks on ids and strings.
package cn.jiguang.device;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MAC = Pattern.compile("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    // A usable id: not empty, not all zeros (what devices without one report).
    public static boolean isValid(String value) {
        return !isEmpty(value) && !value.trim().matches("0+");
    }

    // A MAC address, not the fixed one Android gives apps since 6.0.
    public static boolean isValidMac(String value) {
        return value != null && MAC.matcher(value).matches() && !"02:00:00:00:00:00".equals(value);
    }

    // A UUID in device-id form: lower case, no dashes.
    public static String normalize(String uuid) {
        return uuid.replace("-", "").toLowerCase(Locale.US);
    }

    // A registration id as stored: trimmed, or null.
    public static String sanitize(String value) {
        return isEmpty(value) ? null : value.trim();
    }
}
