// Stand-in for the chat kit's (com.wyuxks.imui) date helper.
package com.wyuxks.imui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** millis as "yyyy-MM-dd HH:mm:ss", the form of the server's createtime. */
    public static String longToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
