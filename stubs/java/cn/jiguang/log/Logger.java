// Stand-in for the push SDK's logger (cn.jiguang.log.Logger; the SDK's client library is served by no registry).
// It also stands for cn.jiguang.c.Logger and cn.jpush.android.util.Logger, whose callers now import this one.
// Logs through android.util.Log; verbose/debug lines only while debug is set, the "Always"/notice lines always.
package cn.jiguang.log;

import android.util.Log;

public class Logger {
    public static boolean debug = false;

    public static void verbose(String tag, String msg) { if (debug) Log.v(tag, msg); }
    public static void debug(String tag, String msg) { if (debug) Log.d(tag, msg); }
    public static void debug(String tag, String msg, Throwable t) { if (debug) Log.d(tag, msg, t); }
    public static void debugAlways(String tag, String msg) { Log.d(tag, msg); }
    public static void detail(String tag, String msg) { verbose(tag, msg); }
    public static void debugDetail(String tag, String msg) { debug(tag, msg); }
    public static void debugDetail(String tag, String msg, Throwable t) { debug(tag, msg, t); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void info(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }
    public static void infoAlways(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }
    public static void notice(String tag, String msg) { Log.i(tag, msg); }
    public static void infoNotice(String tag, String msg) { Log.i(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void warn(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void warnAlways(String tag, String msg) { Log.w(tag, msg); }
    public static void warnNotice(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
    public static void errorAlways(String tag, String msg) { Log.e(tag, msg); }
    public static void errorNotice(String tag, String msg) { Log.e(tag, msg); }
}
