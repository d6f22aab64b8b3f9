// Stand-in for the push SDK's cn.jpush.android.util.ValidationUtils (client library not served): rules for tags and
// aliases (this stand-in's own: letters, digits and _@!#$&*+=.|- , at most 40 bytes; at most 1000 tags).
package cn.jpush.android.util;

import java.util.Set;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface.ErrorCode;

public class ValidationUtils {
    private static final Pattern NAME = Pattern.compile("[\\p{L}\\p{N}_@!#$&*+=.|-]+");

    public static boolean isValidTag(String tag) {
        return tag != null && NAME.matcher(tag).matches() && tag.getBytes().length <= 40;
    }

    // 0 when valid; an empty alias clears it.
    public static int checkAlias(String alias) {
        return alias == null || alias.isEmpty() || isValidTag(alias) ? 0 : ErrorCode.INVALID_PARAMS_ERROR;
    }

    public static int checkTags(Set<String> tags) {
        if (tags == null) {
            return 0;
        }
        if (tags.size() > 1000) {
            return ErrorCode.INVALID_PARAMS_ERROR;
        }
        for (String tag : tags) {
            if (!isValidTag(tag)) {
                return ErrorCode.INVALID_PARAMS_ERROR;
            }
        }
        return 0;
    }
}
