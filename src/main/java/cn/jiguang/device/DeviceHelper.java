/*
 * Collects device facts (identifiers, network, battery, screen) and checks or wires up the push
 * components of an Android app. A device id is resolved by getOrCreateDeviceId, which looks in
 * DeviceInfo, then a system-settings key, then a file on external storage, then generates one, and
 * copies what it finds into the stores that lacked it. validateRegistration resets that id when
 * the stored registration no longer fits the device. checkPushSetup verifies the manifest and
 * permissions and registers PushReceiver at runtime when it is not declared;
 * unregisterPushReceiver undoes only that runtime registration through the shared pushReceiver
 * field. acquireWakeLock and releaseWakeLock share the lock held by WakeLockManager and the
 * wakeLockAcquiredAt timestamp, and scheduleAlarm and cancelAlarm must build identical
 * PendingIntents. Every key, action, tag and message comes from the strings table, which the
 * static initializer fills before any method can run.
 */
package cn.jiguang.device;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.jiguang.core.PushConstants;
import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.core.config.PreferenceStore;
import cn.jiguang.b.a.RegistrationInfo;
import cn.jiguang.component.ComponentController;
import cn.jiguang.cache2.ServiceDispatcher;
import cn.jiguang.b.f.StateManager;
import cn.jiguang.b.f.WakeLockManager;
import cn.jiguang.log.Logger;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceHelper {
    /**
     * Permissions whose absence makes checkPushSetup fail. That method appends the package-scoped
     * permission each time push is enabled and the check gets that far, so the same entry can
     * appear more than once; a repeat only checks the same grant again.
     */
    private static final ArrayList<String>  requiredPermissions;
    /**
     * Permissions that checkPushSetup only logs as warnings when missing. They never change its
     * result.
     */
    private static final ArrayList<String>  optionalPermissions;
    /**
     * A second warning-only list, logged with an extra suffix. The static initializer also appends
     * strings[71], the permission that the MAC-address readers test.
     */
    private static final ArrayList<String>  warnPermissions;
    /**
     * Epoch millis at which acquireWakeLock last took the lock. releaseWakeLock subtracts it to
     * log how long the lock was held, then sets it back to 0.
     */
    private static long  wakeLockAcquiredAt;
    // Where the current device id came from, as a StatusCodes value minus one.
    public static int  idSource = 1;

    /**
     * Reads only permissions[0] through permissions[3]. A shorter array throws
     * ArrayIndexOutOfBoundsException, and entries past index 3 are ignored. hasPermission returns
     * false for a null or empty name, so such an entry is reported as missing. If all four are
     * granted, the result is an empty list.
     */
    public static List<String> getMissingPermissions(Context context, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (int j = 0; j < 4; j++) {
            String permission = permissions[j];
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Wraps a text report in a JSON object with three keys: the payload under strings[67], the
     * type under strings[69] and PreferenceStore's report stamp under strings[68]. A null or empty
     * report yields null, and so does any JSON failure, which is logged. It uses the same keys as
     * buildArrayReport, so both shapes can be read the same way.
     */
    public static JSONObject buildStringReport(String type, String report) {
        if ((report == null) || (report.length() == 0)) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(strings[67], report);
            json.put(strings[69], type);
            json.put(strings[68], PreferenceStore.getReportStamp());
        } catch (Exception ex) {
            Logger.error(strings[5], ex.getMessage());
            return null;
        }
        return json;
    }

    /**
     * Same shape as buildStringReport, except that the payload is the JSONArray itself rather than
     * text. A null or zero-length array yields null.
     */
    public static JSONObject buildArrayReport(String subType, JSONArray data) {
        if ((data == null) || (data.length() == 0)) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(strings[67], data);
            json.put(strings[69], subType);
            json.put(strings[68], PreferenceStore.getReportStamp());
        } catch (Exception ex) {
            Logger.error(strings[5], ex.getMessage());
            return null;
        }
        return json;
    }

    /**
     * Works on the lock stored in WakeLockManager. It does nothing if there is no lock and only
     * logs if the lock is not held. Otherwise it releases the lock and logs the time held:
     * acquired at 1000 and released at 4500 gives 3500. acquireWakeLock makes the lock
     * non-reference-counted, so one release frees it however many times it was acquired. No
     * exception reaches the caller.
     */
    public static void releaseWakeLock() {
        try {
            PowerManager.WakeLock wakeLock = WakeLockManager.getInstance().getWakeLock();
            if (wakeLock == null) {
                return;
            }
            if (!wakeLock.isHeld()) {
                Logger.verbose(strings[5], strings[37]);
                return;
            }
            try {
                wakeLock.release();
                // The difference is taken before the reset. If no acquire was recorded, the stored
                // value is 0 and the logged figure equals the current epoch millis.
                long diff = System.currentTimeMillis() - DeviceHelper.wakeLockAcquiredAt;
                wakeLockAcquiredAt = 0L;
                Logger.verbose(strings[5], strings[39] + diff);
            } catch (RuntimeException e) {
                Logger.debug(strings[5], strings[40], e);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            Logger.debug(strings[5], strings[38]);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.debug(strings[5], strings[41]);
        }
    }

    /**
     * Shows nothing unless a signing certificate of the app passes isSignedByTrustedCert. When
     * PushReceiver is not declared in the manifest, the work goes to ShowNotificationRunnable on
     * the main thread. When it is declared, this builds an ongoing, non-clearable notification
     * whose tap broadcasts to PushReceiver. notify uses text.hashCode() as the id, so calling
     * again with the same text replaces the earlier notification instead of adding one.
     */
    public static void showNotification(Context context, String text, int notificationId) {
        if (!isSignedByTrustedCert(context)) {
            Logger.verbose(strings[5], strings[92]);
            return;
        }
        if (!hasBroadcastReceiver(context, PushReceiver.class)) {
            // Posting to the main looper runs the runnable on the UI thread whatever thread called
            // this method.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowNotificationRunnable(context, text));
        } else {
            Logger.debug(strings[5], strings[97]);
            // The explicit component plus the package category address this broadcast to the app's
            // own PushReceiver. The extras carry a flag, the text and a type of -1.
            Intent notifyIntent = new Intent(context, PushReceiver.class);
            notifyIntent.setAction(strings[96]);
            notifyIntent.addCategory(context.getPackageName());
            notifyIntent.putExtra(strings[88], true);
            notifyIntent.putExtra(strings[87], text);
            notifyIntent.putExtra(strings[69], -1);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent
            // and overwrites its extras, because extras do not count when intents are matched. A
            // tap on an older notification therefore delivers the newest text.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(strings[95]);
            // This built-in icon is kept when reading the app's icon fails.
            int icon = android.R.drawable.ic_menu_share;
            try {
                icon = context.getPackageManager()
                        .getApplicationInfo(context.getApplicationContext().getPackageName(), 0).icon;
            } catch (Exception e) {
                Logger.infoAlways(strings[5], strings[91], e);
            }
            String title = strings[94];
            String content = strings[89];
            long when = System.currentTimeMillis();
            Notification notification = null;
            // From API 11 the builder is used; getNotification is the builder's build call on
            // those levels. Both branches set the same ongoing and no-clear flags, so the user
            // cannot swipe the notification away.
            if (Build.VERSION.SDK_INT >= 11) {
                Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
                        .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent)
                        .setSmallIcon(icon).setTicker(text).setWhen(when);
                notification = builder.getNotification();
                notification.flags = (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR);
            } else {
                notification = new Notification(icon, text, when);
                notification.flags = (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR);
                try {
                    // Below API 11 this invokes, by reflection, a method of a class named by
                    // strings[93] that takes context, title, content and the PendingIntent. If
                    // that fails, the trace is printed and the notification is still posted with
                    // icon, ticker text and time.
                    Class.forName(strings[93])
                            .getDeclaredMethod(strings[90], Context.class, CharSequence.class,
                                    CharSequence.class, PendingIntent.class)
                            .invoke(notification, context, title, content, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (notification != null) {
                manager.notify(text.hashCode(), notification);
            }
        }
    }

    /**
     * A null bundle is logged and nothing is sent. Otherwise the app key is added to the caller's
     * own bundle, the broadcast is limited to receivers with the app's package category, and it is
     * sent. Only when sending throws does control reach sendToReceivers, which retries with one
     * explicit intent per receiver but acts only for the action strings[57].
     */
    public static void sendBroadcastWithExtras(Context context, String action, Bundle extras) {
        if (extras == null) {
            Logger.errorAlways(strings[5], strings[135]);
            return;
        }
        Intent intent = new Intent(action);
        try {
            extras.putString(strings[133], DeviceInfo.getAppKey(context));
            intent.putExtras(extras);
            intent.addCategory(context.getPackageName());
            context.sendBroadcast(intent);
            // Returning here keeps the per-receiver fallback below for the failure case only.
            return;
        } catch (Throwable e) {
            Logger.warnAlways(strings[5], strings[134] + e.getMessage() + strings[132] + action);
        }
        sendToReceivers(context, intent, null);
    }

    /**
     * With a null key the bundle stays empty, yet the broadcast is still sent and still carries
     * the app key added by sendBroadcastWithExtras.
     */
    public static void sendBroadcastWithExtra(Context context, String action, String extraKey, String extraValue)  {
        Bundle bundle = new Bundle();
        if (extraKey != null) {
            bundle.putString(extraKey, extraValue);
        }
        sendBroadcastWithExtras(context, action, bundle);
    }

    /**
     * Resolves the manifest receivers that match the intent and keeps their class names. Entries
     * without activityInfo or with an empty name are dropped. When a permission is given, only
     * receivers whose package holds it are kept. Any exception ends the scan and returns what was
     * collected so far, possibly nothing. Only class names are returned; sendToReceivers pairs
     * them with the caller's package.
     */
    private static List<String> queryReceiverNames(Context context, Intent intent, String permission) {
        ArrayList<String> receiverNames = new ArrayList<>();
        try {
            List<ResolveInfo> receiversList = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            PackageManager pm = context.getPackageManager();
            for (ResolveInfo info : receiversList) {
                if (info.activityInfo != null) {
                    String broadcastReceiverName = info.activityInfo.name;

                    if (TextUtils.isEmpty(broadcastReceiverName)) continue;
                    boolean pass = true;
                    if (!TextUtils.isEmpty(permission)) {
                        if (pm.checkPermission(permission, info.activityInfo.packageName)
                                != PackageManager.PERMISSION_GRANTED) {
                            pass = false;
                        }
                    }

                    if(pass){
                        receiverNames.add(broadcastReceiverName);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return receiverNames;
    }

    /**
     * Uses an explicit intent for the class, so the result is true only when the manifest declares
     * that receiver and the package manager resolves it. A failing query counts as not declared.
     */
    private static boolean hasBroadcastReceiver(Context context, Class<?> receiver)  {
        boolean noReceiver = false;
        try {
            noReceiver = context.getPackageManager().
                    queryBroadcastReceivers(new Intent(context, receiver), 0).isEmpty();
        } catch (Throwable e) {
            Logger.warnAlways(strings[5], strings[100] + e.getMessage());
            return false;
        }

        return !noReceiver;
    }

    /**
     * Lists the app's own receivers that handle the action and compares their class names exactly
     * with the given name. It returns true at the first match and false when nothing matches or
     * the query throws.
     */
    private static boolean isReceiverRegistered(Context context, String receiver, String action) {
        boolean registered = false;
        try {
            PackageManager pm = context.getPackageManager();

            Intent intent = new Intent(action);

            intent.setPackage(context.getPackageName());

            List<ResolveInfo> res = pm.queryBroadcastReceivers(intent, 0);

            for (ResolveInfo resInfo : res) {
                ActivityInfo activity = resInfo.activityInfo;
                if ((activity != null) && (activity.name.equals(receiver))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger.warnAlways(strings[5], strings[141] + e.getMessage());
        }
        return registered;
    }

    /**
     * Uses an implicit intent, so a service in any installed package that handles the action makes
     * this true. A failing query is logged and gives false.
     */
    private static boolean hasServiceForAction(Context context, String actionName, boolean needPermission)
    {
        boolean noService = false;
        try {
            noService = context.getPackageManager().
                    queryIntentServices(new Intent(actionName), 0).isEmpty();
        } catch (Throwable e) {
            Logger.warnAlways(strings[5], strings[32] + e.getMessage());
            return false;
        }

        return !noService;
    }

    /**
     * Asks TelephonyManager only when strings[24] is granted. Without that permission, or if the
     * call throws, the default is returned. With the permission, whatever the platform returns is
     * passed through unchanged, even null.
     */
    public static String getImsi(Context context, String defaultValue)  {
        try {
            if (hasPermission(context, strings[24])) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[23]);
                return telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Parses each signing signature as a certificate from the factory type strings[114]. A
     * signature passes when its subject principal equals strings[117] exactly, or when the subject
     * name contains all three fragments, each anywhere in the text. Any failure, including a parse
     * error or a missing package, gives false.
     */
    private static boolean isSignedByTrustedCert(Context context)
    {
        try {
            X500Principal certPrincipal = new X500Principal(strings[117]);
            String[] specCertPrincipal = { strings[116], strings[115], strings[113] };

            Signature[] signatures = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            CertificateFactory certificateFactory = CertificateFactory.
                    getInstance(strings[114]);

            for (Signature signature : signatures) {
                X509Certificate cert = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));

                if (cert.getSubjectX500Principal().equals(certPrincipal)) {
                    return true;
                }
                String principal = null;
                try {
                    principal = cert.getSubjectX500Principal().getName();
                } catch (Exception e) {
                }

                if ((principal != null) && (principal.contains(specCertPrincipal[0])) && (principal.contains(specCertPrincipal[1])) && (principal.contains(specCertPrincipal[2])))
                {
                    return true;
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return false;
    }

    /**
     * A null context or empty name throws IllegalArgumentException to the caller, because that
     * check sits outside the try. Otherwise the result is true when any installed package defines
     * the permission; a lookup failure is logged and gives false.
     */
    private static boolean hasPermissionDefined(Context context, String permission){
        if ((context == null) || (TextUtils.isEmpty(permission))) {
            throw new IllegalArgumentException(strings[85]);
        }
        try {
            context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            Logger.warnAlways(strings[5], strings[144] + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * An explicit intent for the class resolves only when the service is declared in this app's
     * manifest, so this reports a declaration, not a running service. Query failures give false.
     */
    private static boolean hasServiceComponent(Context context, Class<?> service) {
        boolean noService;
        try {
            noService = context.getPackageManager().
                    queryIntentServices(new Intent(context, service), 
                            0).isEmpty();
        } catch (Throwable throwable) {
            Logger.warnAlways(strings[5], strings[168] + throwable.getMessage());
            return false;
        }

        return !noService;
    }

    /**
     * The test is a substring check on the declared process name. The default process equals the
     * package name, and a ":name" process becomes "package:name", so both count as in-process.
     * Only a process name that omits the package name gives false. A missing component gives
     * false; a null process name is caught as NullPointerException, logged, and also gives false.
     */
    private static boolean isServiceInProcess(Context context, String serviceName) {
        boolean inProcess = false;

        PackageManager pm = context.getPackageManager();
        ComponentName comp = new ComponentName(context.getPackageName(), serviceName);
        try {
            ServiceInfo serviceInfo = pm.getServiceInfo(comp, PackageManager.GET_META_DATA);
            Logger.verbose(strings[5], strings[151] + serviceInfo.processName);
            if (serviceInfo.processName.contains(context.getPackageName() + "")) {
                inProcess = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
            Logger.verbose(strings[5], strings[150] + serviceName);
        }
        return inProcess;
    }

    /**
     * An id must pass StringUtils.isValid, have at least 10 characters and not start with any
     * BLOCK_PATH entry. A 9-character value is rejected before the block list is checked.
     */
    private static boolean isUsableId(String id){
        if (!StringUtils.isValid(id)) {
            return false;
        }
        if (id.length() < 10) {
            return false;
        }
        for (int i = 0; i < BLOCK_PATH.size(); i++) {
            if (id.equals(BLOCK_PATH.get(i))) {
                return false;
            }
            if (id.startsWith(BLOCK_PATH.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registers one PushReceiver instance, kept in the static field, for five filters. When the
     * field is already set, it logs and returns true without registering again. A registration
     * that throws is logged and gives false; checkPushSetup then fails.
     */
    private static boolean registerPushReceiver(Context context)
    {
        Logger.info(strings[5], strings[61]);
        try {
            if (pushReceiver == null) {
                pushReceiver = new PushReceiver();
                context.registerReceiver(pushReceiver, new IntentFilter(strings[59]));
                context.registerReceiver(pushReceiver, new IntentFilter(strings[60]));

                // An intent that carries a data URI matches only filters that list its scheme, so
                // these two actions are received only for data with scheme strings[62].
                IntentFilter intentFilter = new IntentFilter(strings[63]);
                intentFilter.addDataScheme(strings[62]);
                IntentFilter secondFilter = new IntentFilter(strings[65]);
                secondFilter.addDataScheme(strings[62]);
                context.registerReceiver(pushReceiver, intentFilter);
                context.registerReceiver(pushReceiver, secondFilter);

                IntentFilter connectedFilter = new IntentFilter(strings[64]);
                // The highest system priority puts this receiver first for ordered broadcasts. The
                // package category limits it to broadcasts tagged for this app, the tag that
                // sendBroadcastWithExtras adds.
                connectedFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                connectedFilter.addCategory(context.getPackageName());
                context.registerReceiver(pushReceiver, connectedFilter);
                return true;
            }
            // Only reached when a receiver was already registered, which still counts as success.
            Logger.debugAlways(strings[5], strings[66]);
        } catch (Exception e) {
            Logger.warnAlways(strings[5], strings[58] + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Joins fields with the separator strings[106] in a fixed order: release and SDK level written
     * together (for example "9" and 28 give "928"), model, a manifest meta value, device, stored
     * extra info, the caller's extra, an install flag and the screen size. An empty model, device
     * or meta value becomes a single space, so each field keeps its position between separators.
     */
    public static String getDeviceInfo(Context context, String extra) {
        String version = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String metaValue = MetaDataReader.read(context, strings[107], strings[102]);
        String device = Build.DEVICE;
        String modelText = TextUtils.isEmpty(model) ? " " : model;
        String deviceText = TextUtils.isEmpty(device) ? " " : device;
        String metaText = TextUtils.isEmpty(metaValue) ? " " : metaValue;
        String extraInfo = PreferenceStore.getExtraInfo(" ");
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(version).append(strings[106]).append(modelText).append(strings[106]).append(metaText)
                .append(strings[106]).append(deviceText).append(strings[106]).append(extraInfo).append(strings[106])
                .append(extra).append(strings[106]);

        String sourceDir = context.getApplicationInfo().sourceDir;
        int i = 0;

        // The flag is 1 only when the APK path starts with strings[103]. A missing path, or one
        // with any other prefix, leaves 0; the second prefix test only chooses which message is
        // logged.
        if (StringUtils.isEmpty(sourceDir)) {
            Logger.error(strings[5], strings[104]);
        } else {
            Logger.debug(strings[5], strings[101] + sourceDir);
            if (sourceDir.startsWith(strings[103])) {
                i = 1;
            }else if (!sourceDir.startsWith(strings[105])) {
                Logger.info(strings[5], strings[108]);
            }
        }

        localStringBuilder.append(i).append(strings[106]);

        localStringBuilder.append(getScreenSize(context));
        return localStringBuilder.toString();
    }

    /**
     * Masks off sign extension: (byte) -1 becomes 255 and (byte) 127 stays 127.
     */
    public static int unsignedByte(byte b) {
        return b & 0xFF;
    }

    /**
     * Width and height are joined through strings[142]'s sibling separator-free concatenation:
     * 1080 and 1920 give "10801920". When display metrics are missing, strings[142] is returned.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            return strings[142];
        }
        return dm.widthPixels + "" + dm.heightPixels;
    }

    /**
     * Sorts a value into category 0, 1 or 2 for validateRegistration. Tests run in order and the
     * first match wins, so a value matching both strings[43] and strings[49] is 0. An empty value,
     * or one matching no pattern, is also 0.
     */
    private static int classifyPattern(String value) {
        if (StringUtils.isEmpty(value)) {
            Logger.warn(strings[5], strings[47]);
            return 0;
        }
        if (Pattern.matches(strings[43], value)) {
            Logger.info(strings[5], strings[44]);
            return 0;
        }
        if (Pattern.matches(strings[49], value)) {
            Logger.info(strings[5], strings[45]);
            return 1;
        }
        if (Pattern.matches(strings[48], value)) {
            Logger.info(strings[5], strings[46]);
            return 2;
        }

        return 0;
    }

    /**
     * Tries sources in this order: the private-preferences key, then (when storage is not mounted)
     * a preferences UUID, then PreferenceStore's generated id, then, on API 23 and above without
     * both storage permissions, the preferences UUID again, and finally generateAndStoreId. The
     * first lookup reads the same key that getOrCreatePrefsId writes, so once that UUID exists
     * every later call returns it directly.
     */
    private static String getPersistedId(Context context)
    {
        Logger.debug(strings[5], strings[140]);
        SharedPreferences sharedPreferences = context.getSharedPreferences(strings[99], Context.MODE_PRIVATE);
        String str = sharedPreferences.getString(strings[98], null);
        if (!StringUtils.isEmpty(str)) {
            return str;
        }
        if (!isExternalStorageMounted()) {
            return getOrCreatePrefsId(context);
        }
        str = PreferenceStore.getGeneratedId(context);
        if (TextUtils.isEmpty(str)) {
            if (Build.VERSION.SDK_INT >= 23) {
                if ((!hasPermission(context, strings[0])) || (!hasPermission(context, strings[1]))) {
                     return getOrCreatePrefsId(context);
                }
            }
            str = generateAndStoreId(context);
        }
        return str;
    }

    /**
     * Looks for an id file at the external storage path plus strings[16]. If the file exists and
     * has a line, its first line is reused and saved to PreferenceStore. Otherwise a new id is
     * made, saved to PreferenceStore and, when possible, written to the file so later calls can
     * reuse it.
     */
    private static String generateAndStoreId(Context context)
    {
        String storagePath = getExternalStoragePath();
        String filePath = (storagePath == null) ? null : storagePath + strings[16];

        File idFile = null;
        if (!StringUtils.isEmpty(filePath)) {
            idFile = new File(filePath);
        }

        try {
            if ((idFile != null) && (idFile.exists())) {
                ArrayList<String> lines = FileUtils.readLines(new FileInputStream(idFile));
                if (lines.size() > 0) {
                    String existingId = lines.get(0);
                    PreferenceStore.setGeneratedId(context, existingId);
                    Logger.info(strings[5], strings[13] + existingId);
                    return existingId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // nameUUIDFromBytes is deterministic, so this value depends only on the current
        // millisecond as decimal text; the same millisecond always yields the same UUID before
        // normalization.
        UUID generatedId = UUID.nameUUIDFromBytes((
                "" + System.currentTimeMillis()).getBytes());
        String deviceId = StringUtils.normalize(generatedId.toString());
        PreferenceStore.setGeneratedId(context, deviceId);

        // Even when no file can be made, the id is already in PreferenceStore, so it is returned
        // and later calls find it there.
        if (idFile == null) {
            Logger.error(strings[5], strings[12]);
            return deviceId;
        }
        try {
            idFile.createNewFile();
        } catch (IOException e) {
            Logger.info(strings[5], strings[15], e);
            return deviceId;
        }

        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(idFile);
            fileOutput.write(deviceId.getBytes());
            fileOutput.flush();
            Logger.info(strings[5], strings[14]);
        } catch (IOException writeException) {
            Logger.info(strings[5], strings[11], writeException);
        } finally {
            if(fileOutput!=null){
                try {
                    fileOutput.close();
                } catch (IOException e) {
                }
            }
        }
        return deviceId;
    }

    /**
     * Digests with the MessageDigest algorithm named by strings[29]. Each char is cut to its low 8
     * bits first: 0xE9 stays 0xE9, while 0x20AC becomes 0xAC, so text outside that range hashes
     * differently from its encoded bytes. Each digest byte is appended with Integer.toHexString.
     * Any exception, such as a null input, gives "".
     */
    public static String md5Hex(String data){
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest digester = MessageDigest.getInstance(strings[29]);
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            byte[] digest = digester.digest(bytes);
            for (int i = 0; i < digest.length; i++) {
                int v = digest[i] & 0xFF;
                if (v < 16) {
                    buf.append("");
                }
                buf.append(Integer.toHexString(v));
            }
        } catch (Exception e) {
            Logger.debug(strings[5], strings[28]);
            return "";
        }
        return buf.toString();
    }

    /**
     * Same digest and hex output as md5Hex, but the text is first encoded with the charset
     * strings[139]. An unsupported charset or null input gives "".
     */
    public static String md5HexEncoded(String data){
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest digester = MessageDigest.getInstance(strings[29]);
            byte[] digest = digester.digest(data.getBytes(strings[139]));
            for (int i = 0; i < digest.length; i++) {
                int v = digest[i] & 0xFF;
                if (v < 16) {
                    buf.append("");
                }
                buf.append(Integer.toHexString(v));
            }
        } catch (Exception e) {
            Logger.debug(strings[5], strings[28]);
            return "";
        }
        return buf.toString();
    }

    /**
     * Hashes the lower-cased MAC followed by Build.MODEL. This is the same input form that
     * getInterfaceMacAddress compares against the stored MAC hash, so both stay consistent for one
     * device. Returns null when no MAC is found or anything throws.
     */
    private static String getHashedDeviceId(Context ctx){
        try {
            String macAddress = getMacAddressOr(ctx, "");
            if ((macAddress == null) || (macAddress.equals(""))) {
                return null;
            }
            Logger.info(strings[5], strings[137] + macAddress);
            return md5Hex(macAddress.toLowerCase() + Build.MODEL);
        } catch (Exception e) {
            Logger.info(strings[5], "", e);
        }
        return null;
    }

    /**
     * Like getImsi: the SIM serial is read only with strings[24] granted, a platform null passes
     * through, and a missing permission or an exception gives the default.
     */
    public static String getSimSerialOr(Context context, String defaultValue){
        try {
            if (hasPermission(context, strings[24])){
                TelephonyManager telephonyManager =
                        (TelephonyManager)context.getSystemService(strings[23]);
                return telephonyManager.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns "" when the file at strings[3] does not exist. Otherwise, for each line containing
     * strings[2], the trimmed text after the position found on that line is appended with no
     * separator, so several matching lines run together. An IOException returns whatever was
     * collected before it.
     */
    public  static String getCpuSerial() {
        StringBuffer sb = new StringBuffer();
        File cpuSerial = new File(strings[3]);
        if(!cpuSerial.exists()){
            return sb.toString();
        }

        try {
            BufferedReader br = new BufferedReader(new FileReader(new File(strings[3])));
            String text;
            while((text= br.readLine())!=null){
                if(text.contains(strings[2])){
                    int start = text.indexOf("");

                    if(start>=0 && start<text.length()-1){
                        sb.append(text.substring(start+1).trim());
                    }
                }
            }

            br.close();
        } catch (IOException ex) {

        }
        return sb.toString();
    }

    /**
     * Same digest and hex output as md5Hex, over the given bytes without any conversion. A null
     * array or missing algorithm gives "".
     */
    public static String md5HexBytes(byte[] data){
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest digester = MessageDigest.getInstance(strings[29]);
            byte[] digest = digester.digest(data);
            for (int i = 0; i < digest.length; i++) {
                int v = digest[i] & 0xFF;
                if (v < 16) {
                    buf.append("");
                }
                buf.append(Integer.toHexString(v));
            }
        } catch (Exception e) {
            Logger.debug(strings[5], strings[28]);
            return "";
        }
        return buf.toString();
    }

    /**
     * A null context or empty name throws inside the try and is caught, so it simply returns
     * false. Otherwise it asks the package manager whether this app holds the permission; on API
     * 23 and above that reflects the current runtime grant.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            if ((context == null) || (TextUtils.isEmpty(permission))) {
                throw new IllegalArgumentException(strings[85]);
            }
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, which returns the last
     * such intent without keeping any registration. It returns -1 when the context is null, no
     * intent is available, or the status is neither charging nor full, so a discharging device
     * gives -1 whatever its charge. Otherwise it returns the integer extra strings[118], or -1
     * when that extra is missing.
     */
    public  static int getBatteryLevel(Context context)
    {
        if(context==null){
            return -1;
        }

        Intent batteryBroadcast = null;

        IntentFilter filter = new IntentFilter(strings[120]);
        try{
            batteryBroadcast = context.registerReceiver(null, filter);
        }catch (SecurityException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(batteryBroadcast==null)
            return -1;

        int status = batteryBroadcast.getIntExtra(strings[119], -1);
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);

        if(!isCharging)
            return -1;

        return batteryBroadcast.getIntExtra(strings[118], -1);
    }

    /**
     * Calls TelephonyManager without checking a permission first. An exception, such as a refused
     * permission, is logged, and a value that fails StringUtils.isValid, including null, gives the
     * default.
     */
    public static String getImei(Context context, String defaultValue)  {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(strings[23]);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            Logger.error(strings[5], e.getMessage());
        }
        return StringUtils.isValid(imei) ? imei : defaultValue;
    }

    /**
     * Mounted means the storage state string equals strings[22] exactly; any other state is logged
     * and gives false.
     */
    private static boolean isExternalStorageMounted() {
        boolean mounted = Environment.getExternalStorageState().equals(strings[22]);
        if (!mounted) {
            Logger.debug(strings[5], strings[21]);
        }
        return mounted;
    }

    /**
     * Appends strings[143] to the external storage root. Both id-file paths are built from this
     * value. It stays null when the lookup throws or yields an empty path.
     */
    private static String getExternalStoragePath(){
        String externalStoragePath = null;
        try{
            externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (Exception e) {

        }

        if(!StringUtils.isEmpty(externalStoragePath)){
            externalStoragePath = externalStoragePath + strings[143];
        }

        return externalStoragePath;
    }

    /**
     * Builds the same PendingIntent as scheduleAlarm (explicit AlarmReceiver, request code 0, no
     * flags). AlarmManager cancels by matching that intent, so the two must stay identical. A
     * failed cancel is only logged.
     */
    public static void cancelAlarm(Context context)  {
        Intent operationIntent = new Intent(context, AlarmReceiver.class);

        PendingIntent operation = PendingIntent.getBroadcast(context, 0, operationIntent, 0);
        try
        {
            AlarmManager manager = (AlarmManager)context.getSystemService(strings[31]);
            manager.cancel(operation);
        } catch (Exception e)
        {
            Logger.warn(strings[5], strings[30]);
        }
    }

    /**
     * Reads the secure setting strings[18]. Any exception, or a value failing StringUtils.isValid,
     * gives "".
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try
        {
            androidId = Settings.Secure.getString(context.getContentResolver(), strings[18]);
        } catch (Exception ex)
        {
        }
        return StringUtils.isValid(androidId) ? androidId : "";
    }

    /**
     * Writes deviceId as the whole content of the file at the storage path plus strings[17], the
     * same path readIdFile uses. mkdir creates only the last directory level. Returns deviceId on
     * success and null when the path is missing, the old file cannot be removed, creation fails or
     * the write fails. Called with "" from resetDeviceState, it leaves an empty file.
     */
    private static String writeIdFile(String deviceId)  {
        String rootPath = getExternalStoragePath();
        if (StringUtils.isEmpty(rootPath)) {
            Logger.error(strings[5], strings[149]);
            return null;
        }
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            try {
                rootDir.mkdir();
            } catch (Exception e) {
                Logger.info(strings[5], strings[147], e);
            }
        }
        // getIdFilePath reruns the storage lookup; it is empty only if that lookup now fails.
        if(StringUtils.isEmpty(getIdFilePath())){
            Logger.errorAlways(strings[5], strings[123]);
            return null;
        }
        File idFile = new File(rootPath + strings[17]);
        // Deleting first means the recreated file holds only the new id.
        if (idFile.exists()){
            try{
                idFile.delete();
            }catch (SecurityException ex){
                return null;
            }
        }
        try
        {
            idFile.createNewFile();
        } catch (IOException e)
        {
            Logger.info(strings[5], strings[15], e);
            return null;
        }
        FileOutputStream fileOutput = null;

        try {
            fileOutput = new FileOutputStream(idFile);
            fileOutput.write(deviceId.getBytes());
            fileOutput.flush();
            Logger.info(strings[5], strings[148]);
        } catch (IOException writeException) {
            Logger.info(strings[5], strings[146], writeException);
            deviceId = null;
        } finally{
            if(fileOutput!=null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {

                }
            }
        }

        return deviceId;
    }

    /**
     * The stored heartbeat interval is treated as seconds: 290 gives 290000 ms, and the alarm is
     * due 290 s after now. From API 19, setWindow with a zero window fires once at that time, so
     * the next alarm needs another call here. Below 19 the alarm repeats inexactly every interval.
     * Reusing the PendingIntent shared with cancelAlarm replaces any earlier alarm instead of
     * adding one.
     */
    public static void scheduleAlarm(Context context)
    {
        Logger.debug(strings[5], strings[110]);

        long intervalMs = PreferenceStore.getHeartbeatInterval() * 1000;
        long triggerAtMillis = System.currentTimeMillis() + intervalMs;
        Logger.info(strings[5], strings[109] + intervalMs + strings[111]);
        Intent operationIntent = new Intent(context, AlarmReceiver.class);

        PendingIntent operation = PendingIntent.getBroadcast(context, 0, operationIntent, 0);
        AlarmManager manager = (AlarmManager)context.getSystemService(strings[31]);
        try
        {
            if (Build.VERSION.SDK_INT >= 19)
                manager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, 0L, operation);
            else
                manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMs, operation);
        }
        catch (Exception e)
        {
            Logger.warnAlways(strings[5], strings[112] + e.getMessage());
        }
    }

    /**
     * Unregisters only the runtime instance, and only when PushReceiver is not declared in the
     * manifest. Clearing the field lets registerPushReceiver register again. If unregistering
     * throws, the error is logged and the field keeps its value.
     */
    public static void unregisterPushReceiver(Context context)
    {
        if (pushReceiver != null && !isReceiverDeclared(context, PushReceiver.class.getCanonicalName()))
        {
            try
            {
                context.unregisterReceiver(pushReceiver);
                pushReceiver = null;
            } catch (Exception e)
            {
                Logger.error(strings[5], e.getMessage());
            }
        }
    }

    /**
     * True only when PushService is declared in this app's manifest and resolves; it says nothing
     * about whether the service is running.
     */
    public static boolean isPushServiceAvailable(Context context)
    {
        if (!hasServiceComponent(context, PushService.class))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns false at the first failed requirement and true when all pass. With push enabled it
     * needs: a declared PushService (its process placement is recorded in PushConstants), some
     * service for action strings[166], and, unless the receiver check is skipped, a declared
     * AlarmReceiver plus PushReceiver either declared or registered at runtime. It also needs the
     * package-scoped permission defined. After that, required permissions must be granted, and
     * below API 23 two more; optional and warning lists are only logged.
     */
    public static boolean checkPushSetup(Context context)
    {
        Logger.debugAlways(strings[5], strings[155]);

        if (ServiceDispatcher.getInstance().isPushEnabled())
        {
            boolean isServiceDeclared = hasServiceComponent(context, PushService.class);

            if(!isServiceDeclared)
            {
                Logger.errorAlways(strings[5], strings[154] + PushService.class.getCanonicalName());
                return false;
            }

            if (isServiceInProcess(context, PushService.class.getCanonicalName()))
            {
                Logger.verbose(strings[5], strings[163]);

                // Stored in a shared flag so that other code can tell whether PushService shares
                // this app's process.
                PushConstants.pushServiceInProcess = true;
            }
            else
            {
                Logger.verbose(strings[5], strings[153]);
                PushConstants.pushServiceInProcess = false;
            }
            if (!hasServiceForAction(context, strings[166], false))
            {
                Logger.errorAlways(strings[5], strings[156]);
                return false;
            }

            if (!DeviceInfo.isReceiverCheckSkipped(context))
            {
                // Runs before the receiver queries below, because the package manager's queries do
                // not list disabled components.
                ComponentController.setComponentsEnabled(context, true);
                if (!hasBroadcastReceiver(context, AlarmReceiver.class))
                {
                    Logger.errorAlways(strings[5], strings[161] + AlarmReceiver.class.getCanonicalName());

                    return false;
                }
                if (!hasBroadcastReceiver(context, PushReceiver.class))
                {
                    Logger.errorAlways(strings[5], strings[161] + PushReceiver.class.getCanonicalName());

                    // A missing manifest receiver is replaced by runtime registration; only a
                    // failed registration fails the check.
                    if (!registerPushReceiver(context))
                        return false;

                }
                // Only a warning: PushReceiver handling action strings[158] does not change the
                // result.
                if (isReceiverRegistered(context, PushReceiver.class.getCanonicalName(), strings[158]))
                {
                    Logger.warnAlways(strings[5], strings[165]);
                }

            }

            // The permission name is the package name followed by strings[152]. It must be defined
            // by some package, and it is added to the required list so the loop below also checks
            // that this app holds it.
            String permission = context.getPackageName() + strings[152];
            if (!hasPermissionDefined(context, permission))
            {
                Logger.errorAlways(strings[5], strings[159] + permission);

                return false;
            }
            requiredPermissions.add(permission);
        }

        for (String requiredPermission : requiredPermissions) {
            if (!hasPermission(context.getApplicationContext(), requiredPermission))
            {
                Logger.errorAlways(strings[5], strings[157] + requiredPermission);
                return false;
            }
        }
        // Below API 23, strings[0] and strings[52] are also required; from API 23 on they are not
        // checked here.
        if (Build.VERSION.SDK_INT < 23) {
            if (!hasPermission(context.getApplicationContext(), strings[0]))
            {
                Logger.errorAlways(strings[5], strings[164]);

                return false;
            }

            if (!hasPermission(context.getApplicationContext(), strings[52]))
            {
                Logger.errorAlways(strings[5], strings[167]);

                return false;
            }
        }
        for (String optionalPermission : optionalPermissions)
            if (!hasPermission(context.getApplicationContext(), optionalPermission))
            {
                Logger.warn(strings[5], strings[160] + optionalPermission);
            }

        for (String optionalPermission : warnPermissions)
            if (!hasPermission(context.getApplicationContext(), optionalPermission))
            {
                Logger.warn(strings[5], strings[160] + optionalPermission + strings[162]);
            }

        return true;
    }

    /**
     * Looks up the receiver in this app's manifest by package and class name. Any throwable, such
     * as not found, is logged and gives false.
     */
    private static boolean isReceiverDeclared(Context context, String receiver)
    {
        try
        {
            ComponentName cn = new ComponentName(context.getPackageName(), receiver);
            context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
        } catch (Throwable throwable)
        {
            Logger.warnAlways(strings[5], strings[33] + throwable.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Acts only when the intent's action equals strings[57]; any other action is dropped without a
     * log. For each matching receiver name, a clone of the intent is aimed at that class in the
     * caller's package and sent, with the receiver permission when one is given. A failure for one
     * receiver is logged and the loop goes on.
     */
    private static void sendToReceivers(Context context, Intent broadcastIntent, String permission) {
        String action = broadcastIntent.getAction();

        if (strings[57].equals(action)) {
            List<String> receiverList = queryReceiverNames(context, broadcastIntent, null);
            if (!receiverList.isEmpty()) {
                Iterator<String> receiverIterator = receiverList.iterator();
                while (receiverIterator.hasNext()) {
                    String receiver = receiverIterator.next();
                    try {
                        Intent explicitIntent = (Intent) broadcastIntent.clone();
                        explicitIntent.setComponent(new ComponentName(context.getPackageName(), receiver));
                        if (TextUtils.isEmpty(permission)) {
                            context.sendBroadcast(explicitIntent);
                        }else{
                            context.sendBroadcast(explicitIntent, permission);
                        }
                    } catch (Exception e) {
                        Logger.warnAlways(strings[5], strings[54] + e.getMessage() + 
                                strings[55] + action);
                    }
                }
            } else
                Logger.warnAlways(strings[5], strings[56] + action);
        }
    }

    /**
     * When both MACs are present, it needs the Android id to match exactly and the MACs to match
     * ignoring case, so "AA:BB" equals "aa:bb". When either MAC is empty, only the Android id
     * decides. androidId must be non-null; validateRegistration guarantees that.
     */
    private static boolean matchesAndroidIdAndMac(String androidId, String androidIdServer, String macAddress, String macAddressServer) {
        if (!StringUtils.isEmpty(macAddress) && !StringUtils.isEmpty(macAddressServer)) {
            if (androidId.equals(androidIdServer) && macAddress.equalsIgnoreCase(macAddressServer)) {
                Logger.info(strings[5], strings[35]);
                return true;
            }
            Logger.info(strings[5], strings[36]);
            return false;
        }
        return androidId.equals(androidIdServer);
    }

    /**
     * Compares the stored registration with the device and calls resetDeviceState when they do not
     * fit. If either id is category 0, the Android id and MAC decide. Categories 1 and 2 in either
     * order count as equal. With equal categories, different ids fall back to Android id and MAC.
     * The same id counts as equal only with the same Android id; otherwise a reset follows. With
     * no stored registration it returns at once.
     */
    public static void validateRegistration(Context context){
        RegistrationInfo registration = PreferenceStore.getRegistrationInfo();
        if (registration.isEmpty()) {
            Logger.info(strings[5], strings[27]);
            return;
        }
        String regIdServer = registration.getDeviceId();
        String androidIdServer = registration.getAndroidId();
        String macAddressServer = registration.getMacAddress();

        String imei = getImei(context, "");
        String androidId = getAndroidId(context);
        // A blank current value becomes a single space, so the comparisons below never see null.
        if (StringUtils.isEmpty(androidId)) {
            androidId = " ";
        }
        String macAddress = getMacAddressOr(context, "");
        if (StringUtils.isEmpty(macAddress)) {
            macAddress = " ";
        }

        boolean isEqual = false;

        int regCategory = classifyPattern(regIdServer);
        int imeiCategory = classifyPattern(imei);

        if ((regCategory == 0) || (imeiCategory == 0)) {
            isEqual = matchesAndroidIdAndMac(androidId, androidIdServer, macAddress, macAddressServer);
        }else if ((regCategory == 1) && (imeiCategory == 2)) {
            isEqual = true;
        }else if ((regCategory == 2) && (imeiCategory == 1)) {
            isEqual = true;
        }else if (regCategory == imeiCategory) {
            if (!imei.equals(regIdServer)) {
                isEqual = matchesAndroidIdAndMac(androidId, androidIdServer, macAddress, macAddressServer);
            }else if ((imei.equals(regIdServer)) && (androidId.equals(androidIdServer))) {
                Logger.info(strings[5], strings[25]);
                isEqual = true;
            } else {
                Logger.info(strings[5], strings[26]);
            }
        }

        if (!isEqual) {
            resetDeviceState(context);
        }
    }

    /**
     * Writes the id to the settings key, the external file when storage and permissions allow, and
     * DeviceInfo. A null or empty id is ignored and changes nothing.
     */
    public static  void saveDeviceId(Context context, String deviceId){
        if (!StringUtils.isEmpty(deviceId)) {
            writeIdToSettings(context, deviceId);
            persistIdIfAllowed(context, deviceId);
            DeviceInfo.setDeviceId(context, deviceId);
        }
    }

    /**
     * True only when there is an active network and it reports connected. Missing service or any
     * exception gives false.
     */
    public static boolean isNetworkConnected(Context context)
    {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(strings[50]);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            return (networkInfo != null) && (networkInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace(); }
        return false;
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces and their addresses
     * are listed, so on multi-homed devices the choice follows that order. No match, or a null
     * enumeration (caught as an exception), gives "".
     */
    public static String getLocalIpAddress()
    {
        try
        {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ((!inetAddress.isLoopbackAddress()) &&
                            ((inetAddress instanceof Inet4Address))) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.warn(strings[5], strings[42]);
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Joins the type and subtype names with nothing between them, for example "MOBILE" and "LTE"
     * give "MOBILELTE". An empty subtype leaves only the type. No active network, a null type, or
     * an exception gives strings[136].
     */
    public static String getNetworkType(Context context)
    {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(strings[50]);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) {
                return strings[136];
            }

            String type = networkInfo.getTypeName();

            String subType = networkInfo.getSubtypeName();
            if (type == null) {
                return strings[136];
            }

            if (!StringUtils.isEmpty(subType)) {
                return type + "" + subType;
            }
            return type;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strings[136];
    }

    /**
     * Releases any previous lock first, then makes a new partial wake lock tagged with
     * PushConstants.tagPrefix plus strings[7]. Because it is not reference counted, a single
     * releaseWakeLock frees it. It is stored in WakeLockManager, where releaseWakeLock finds it,
     * and it is acquired with no timeout, so it stays held until released. The acquire time feeds
     * the held-time log.
     */
    public static void acquireWakeLock(Context context) {
        releaseWakeLock();
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(strings[9]);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PushConstants.tagPrefix + strings[7]);
            wakeLock.setReferenceCounted(false);
            WakeLockManager.getInstance().setWakeLock(wakeLock);
            if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
                WakeLockManager.getInstance().getWakeLock().acquire();
                wakeLockAcquiredAt = System.currentTimeMillis();
                Logger.verbose(strings[5], strings[10]);
            } else {
                Logger.verbose(strings[5], strings[4]);
            }
        } catch (IllegalStateException ex)
        {
            ex.printStackTrace();
            Logger.debug(strings[5], strings[8]);
        } catch (Exception ex){
            ex.printStackTrace();
            Logger.debug(strings[5], strings[6]);
        }
    }

    /**
     * Splits on the regex strings[138] and packs the first three parts as v1 * 65536 + v2 * 256 +
     * v3: parts 3, 1 and 7 give 196608 + 256 + 7 = 196871. A part above 255 spills into the next
     * field, so 1, 256, 0 equals 2, 0, 0. Fewer than three parts or non-numeric text throws to the
     * caller.
     */
    public static int parseVersionCode(String versionName) {
        String[] arr = versionName.split(strings[138]);

        int v1 = Integer.parseInt(arr[0]);
        int v2 = Integer.parseInt(arr[1]);
        int v3 = Integer.parseInt(arr[2]);

        int versionCode = (v1 << 16) + (v2 << 8) + v3;
        return versionCode;
    }

    /**
     * Same path that writeIdFile writes and readIdFile reads. It is null when the storage lookup
     * fails.
     */
    private static String getIdFilePath(){
        String storagePath = getExternalStoragePath();
        if (storagePath == null) {
            return null;
        }
        return storagePath + strings[17];
    }

    /**
     * Checks sources in order: DeviceInfo, the settings key, then the external file. The file is
     * read only when storage is mounted and the storage permission is granted (and on API 23 and
     * above, strings[1] too). A found id is copied into the stores that lacked it, and idSource
     * records where it came from. If none is found, it hashes the IMEI (only below API 23),
     * Android id, MAC and a random UUID, falls back to that UUID when the hash is empty, and saves
     * the result everywhere.
     */
    public static String getOrCreateDeviceId(Context context)
    {
        String deviceIdInVM = DeviceInfo.getDeviceId(context);
        if (StringUtils.isValid(deviceIdInVM))
        {
            idSource = StatusCodes.FROM_STORAGE - 1;
            return deviceIdInVM;
        }

        // Passing deviceIdInVM as the default is harmless here because it has already failed the
        // validity check.
        String deviceId = readIdFromSettings(context, deviceIdInVM);
        if (StringUtils.isValid(deviceId)) {
            idSource = StatusCodes.FROM_SETTINGS - 1;
            persistIdIfAllowed(context, deviceId);
            DeviceInfo.setDeviceId(context, deviceId);

            return deviceId;
        }
        if (!isExternalStorageMounted()) {
            Logger.error(strings[5], strings[34]);
            deviceId = null;
        } else if (hasPermission(context, strings[0])
                && (Build.VERSION.SDK_INT < 23 || hasPermission(context, strings[0]) && hasPermission(context, strings[1]))) {
            deviceId = readIdFile();
        } else {
            deviceId = null;
        }

        if (StringUtils.isValid(deviceId)) {
            idSource = StatusCodes.FROM_FILE - 1;
            writeIdToSettings(context, deviceId);
            DeviceInfo.setDeviceId(context, deviceId);

            return deviceId;
        }
        String imei = Build.VERSION.SDK_INT < 23 ? getImei(context, deviceId) : "";

        String androidId = getAndroidId(context);

        String macAddress = getMacAddressOr(context, "");
        // The random UUID makes each generated id different even when the device facts are
        // identical.
        String randomId = UUID.randomUUID().toString();
        String deviceIdRand = md5Hex(imei + androidId + macAddress + randomId);
        if (StringUtils.isEmpty(deviceIdRand)) {
            deviceIdRand = randomId;
        }

        DeviceInfo.setDeviceId(context, deviceIdRand);
        idSource = StatusCodes.GENERATED - 1;

        writeIdToSettings(context, deviceIdRand);
        persistIdIfAllowed(context, deviceIdRand);

        return deviceIdRand;
    }

    /**
     * The WifiManager value is tried first; if it fails StringUtils.isValidMac, the
     * network-interface scan is used. If neither passes, the default is returned.
     */
    public  static String getMacAddressOr(Context ctx, String defaultValue)
    {
        String macAddress = getWifiMacAddress(ctx);
        if (!StringUtils.isValidMac(macAddress)) {
            macAddress = getInterfaceMacAddress(ctx);
        }
        return !StringUtils.isValidMac(macAddress) ? defaultValue : macAddress;
    }

    /**
     * Reads the Wi-Fi MAC only below API 23 and with strings[71] granted; otherwise it returns "".
     * The platform value may be null, which getMacAddressOr's validity check handles.
     */
    private static String getWifiMacAddress(Context ctx)
    {
        String mac = "";
        if ((Build.VERSION.SDK_INT < 23) && (hasPermission(ctx, strings[71]))) {
            try {
                WifiManager manager = (WifiManager)ctx.getSystemService(strings[70]);

                WifiInfo wifiInfo = manager.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
                Logger.debug(strings[5], strings[122] + mac);
            } catch (Exception e) {
                Logger.debug(strings[5], strings[121], e);
            }
        }
        return mac;
    }

    /**
     * Scans the interfaces for one named strings[72], ignoring case, formats each hardware byte
     * with strings[74], drops the last character of the joined text, and stops at the first such
     * interface. When Wi-Fi is off, or strings[71] is missing so the state was never read, the
     * address is kept only if its lower-cased form plus Build.MODEL hashes to the stored MAC hash;
     * otherwise the result is "".
     */
    private static String getInterfaceMacAddress(Context ctx) {
        String mac = "";

        boolean wifiEnabled = false;
        if (hasPermission(ctx, strings[71])) {
            WifiManager wifiManager = (WifiManager) ctx
                    .getSystemService(strings[70]);
            wifiEnabled = wifiManager.isWifiEnabled();
        }
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();

                String name = intf.getName();
                if (!strings[72].equalsIgnoreCase(name)) {
                    continue;
                }

                byte[] addr = intf.getHardwareAddress();
                if ((addr == null) || (addr.length == 0)) {
                    continue;
                }

                StringBuilder mac_s = new StringBuilder();
                for (byte b : addr) {
                    mac_s.append(String.format(Locale.ENGLISH, strings[74], b));
                }
                if (mac_s.length() > 0) {
                    mac_s.deleteCharAt(mac_s.length() - 1);
                }
                mac = mac_s.toString();
                Logger.debug(strings[5], strings[76] + mac);
                break;
            }
        } catch (Exception ex) {
            Logger.debug(strings[5], strings[75], ex);
        }

        if (!wifiEnabled) {
            String storedHash = PreferenceStore.getMacHash();
            boolean matches = (!TextUtils.isEmpty(storedHash))
                    && (!TextUtils.isEmpty(mac))
                    && (storedHash.equals(md5Hex(mac.toLowerCase()
                    + Build.MODEL)));
            if (matches) {
                Logger.debug(strings[5], strings[77] + mac);
            } else {
                Logger.debug(strings[5], strings[73] + mac);
                mac = "";
            }
        }

        return mac;
    }

    /**
     * Prefers the key from DeviceInfo and falls back to the manifest meta-data entry strings[86].
     * The result can still be null or empty when neither source has a key.
     */
    public static String getAppKeyFromMetadata(Context context) {
        String appkey = DeviceInfo.getAppKey(context);
        if (StringUtils.isEmpty(appkey)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if ((applicationInfo != null) && (applicationInfo.metaData != null)) {
                    appkey = applicationInfo.metaData.getString(strings[86]);
                }
            }catch (PackageManager.NameNotFoundException ex) {

            }
        }
        return appkey;
    }

    /**
     * Needs strings[52], the same permission writeIdToSettings checks. The settings call returns
     * null when the key was never written. Without the permission, or when reading throws, the
     * default is returned.
     */
    private static String readIdFromSettings(Context ctx, String defaultValue) {
        if (hasPermission(ctx, strings[52])) {
            try {
                return Settings.System.getString(
                        ctx.getContentResolver(),
                        strings[51]);
            } catch (Exception e) {
                Logger.error(strings[5], strings[145]);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Returns writeIdFile's result (the id, or null on failure) when storage is mounted and
     * strings[0] is granted; from API 23 on, strings[1] is needed as well. Otherwise it returns
     * null without touching the file.
     */
    private static String persistIdIfAllowed(Context context, String deviceId){
        if (!isExternalStorageMounted())
            return null;
        if (!hasPermission(context, strings[0]))
            return null;
        if (Build.VERSION.SDK_INT < 23) {
            return writeIdFile(deviceId);
        }
        if (hasPermission(context, strings[0])) {
            if (!hasPermission(context, strings[1]))
                return null;
            return writeIdFile(deviceId);
        }
        return null;
    }

    /**
     * Returns the id only when the settings provider reports the write succeeded. A missing
     * strings[52], a false result, or an exception from the provider (logged) gives null.
     */
    private static String writeIdToSettings(Context context, String deviceId) {
        String id = null;
        if (hasPermission(context, strings[52])){
            try {
                boolean stored = Settings.System.putString(
                        context.getContentResolver(),
                        strings[51], deviceId);

                if (stored) {
                    id = deviceId;
                }
            }catch (Exception e) {
                Logger.error(strings[5], strings[53]);
            }
        }

        return id;
    }

    /**
     * Returns the first line of the id file, or null when the path is unknown, the file is absent
     * or empty, or reading fails; read errors are not logged.
     */
    private static String readIdFile() {
        String filePath = getIdFilePath();
        if(StringUtils.isEmpty(filePath)){
            Logger.errorAlways(strings[5], strings[123]);
            return null;
        }
        String deviceId = null;
        File idFile = new File(filePath);
        if (idFile.exists()) {
            try {
                ArrayList<String> lines = FileUtils.readLines(new FileInputStream(idFile));

                if (lines.size() > 0) {
                    deviceId = lines.get(0);
                    Logger.info(strings[5], strings[124] + deviceId);
                }
            } catch (Exception e) {
            }
        }

        return deviceId;
    }

    /**
     * Creates a random UUID the first time and commits it synchronously, so every later call here,
     * and getPersistedId's first lookup, returns the same value.
     */
    private static String getOrCreatePrefsId(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(strings[99], Context.MODE_PRIVATE);
        String str = sharedPreferences.getString(strings[98], null);
        if (str == null) {
            str = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(strings[98], str);
            editor.commit();
        }
        return str;
    }

    /**
     * A cached id is used only if it passes isUsableId. A newly resolved id is cached even when it
     * is "", but "" fails that test, so the next call resolves again.
     */
    public static String getDeviceIdentifier(Context context) {
        String deviceId = PreferenceStore.getCachedDeviceId(context);
        if (isUsableId(deviceId)) {
            return deviceId;
        }

        deviceId = resolveDeviceId(context);
        PreferenceStore.setCachedDeviceId(context, deviceId);
        return deviceId;
    }

    /**
     * Returns the first usable id from: IMEI, then Android id (unless its lower-case form equals
     * strings[19]), then the hashed MAC id, then getPersistedId. Usable means passing isUsableId,
     * so a 3-character IMEI such as "123" is skipped. If anything throws, only the persisted id is
     * tried. With nothing usable the result is "".
     */
    private static String resolveDeviceId(Context context){
        String hashedIdV;
        boolean allowedHashed;
        try {
            String imeiV = getImei(context, "");
            if (isUsableId(imeiV)) {
                return imeiV;
            }

            String androidIdV = getAndroidId(context);
            if ((isUsableId(androidIdV)) && (!strings[19].equals(androidIdV.toLowerCase(Locale.getDefault())))) {
                return androidIdV;
            }

            hashedIdV = getHashedDeviceId(context);
            if (!isUsableId(hashedIdV)) {
                String persistedIdV = getPersistedId(context);
                // A null persisted id becomes a single space, which fails isUsableId and leads to
                // "".
                hashedIdV = persistedIdV == null ? " " : persistedIdV;
            }

            allowedHashed = isUsableId(hashedIdV);
        }catch(Exception ex){
            Logger.info(strings[5], "", ex);

            String persistedIdV = getPersistedId(context);
            if (isUsableId(persistedIdV)) {
                return persistedIdV;
            }
            return "";
        }

        if (allowedHashed) {
            return hashedIdV;
        }
        return "";
    }

    /**
     * Clears DeviceInfo, overwrites the settings key and the external file with an empty id, and
     * then resets StateManager, so none of those stored copies still holds the old id.
     */
    public static void resetDeviceState(Context context)
    {
        Logger.debug(strings[5], strings[20]);

        DeviceInfo.clear(context);
        writeIdToSettings(context, "");
        persistIdIfAllowed(context, "");

        StateManager.getInstance().reset(context);
    }

    /**
     * Returns false only when the manufacturer meta value equals strings[129], the meta value
     * strings[128] is present, and the meta value strings[127] starts with strings[126]. Any
     * missing value makes it true.
     */
    public static boolean isSupportedDevice(Context context) {
        String manufacturer = MetaDataReader.read(context, strings[131]);
        Logger.debug(strings[5], strings[125] + manufacturer);

        String appIdMeta = MetaDataReader.read(context, strings[128]);

        if ((!TextUtils.isEmpty(manufacturer)) && (strings[129].equals(manufacturer)) && (!TextUtils.isEmpty(appIdMeta)))
        {
            String propertyName = MetaDataReader.read(context, strings[127]);
            if ((!TextUtils.isEmpty(propertyName)) && (propertyName.startsWith(strings[126]))) {
                Logger.warn(strings[5], strings[130]);
                return false;
            }
        }
        return true;
    }

    /**
     * Divides pixel width and height by the x and y densities and takes the length of the
     * diagonal: 1080 by 1920 at 440 dpi gives sqrt(2.4545² + 4.3636²) ≈ 5.01 inches. An Activity
     * supplies the display size: the real size on API 17 and up, the app size on 13 to 16, and the
     * raw width and height below that. Any other context uses the metrics' width and height.
     */
    public static double getScreenDiagonalInches(Context context){
        Point realSize = new Point();
        boolean isActivity = context instanceof Activity;

        if(isActivity){
            Activity mActivity = (Activity)context;
            Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mDisplay.getRealSize(realSize);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                mDisplay.getSize(realSize);
            }else{
                realSize.x = mDisplay.getWidth();
                realSize.y = mDisplay.getHeight();
            }

            Logger.debug(strings[5], strings[82] + realSize.x + strings[81] + realSize.y);
        }

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        double mScreenInches;
        Logger.debug(strings[5], strings[84] + displayMetrics.xdpi + strings[78] + displayMetrics.ydpi);

        if(isActivity){
            mScreenInches = Math.sqrt(Math.pow(realSize.x / displayMetrics.xdpi, 2) + Math.pow(realSize.y /
                    displayMetrics.ydpi, 2));
        }else{
            Logger.debug(strings[5], strings[79] + displayMetrics.widthPixels + strings[80] + displayMetrics.heightPixels);

            mScreenInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2));
        }

        Logger.debug(strings[5], strings[83] + mScreenInches);

        return mScreenInches;
    }

    /**
     * The runtime-registered receiver. It is non-null from a successful registerPushReceiver until
     * unregisterPushReceiver clears it, and it keeps a second registration from happening.
     */
    private static PushReceiver pushReceiver;
    /**
     * Table of every tag, key, action, path and message the methods use by fixed index; strings[5]
     * is the log tag throughout.
     */
    private static final String[] strings;
    /**
     * Prefixes that isUsableId rejects; any id starting with one of these four entries is
     * unusable.
     */
    private static List<String> BLOCK_PATH;

    // XOR-decodes an entry of the string table with a 5-char repeating key.
    private static String decrypt(String encrypted) {
        char[] decryptChars = encrypted.toCharArray();

        for(int ii=0,jj=decryptChars.length;ii<jj;ii++){
            char ch = decryptChars[ii];
            int key;
            // The key cycles with the character position: position 7 uses 7 % 5 = 2, so key 82.
            // Applying the same XOR twice returns the input.
            switch(ii%5){
                case 0: {
                    key = 36;
                    break;
                }
                case 1: {
                    key = 125;
                    break;
                }
                case 2: {
                    key = 82;
                    break;
                }
                case 3: {
                    key = 55;
                    break;
                }
                default: {
                    key = 20;
                }
            }

            decryptChars[ii] = (char)(ch^key);
        }

        // Interning makes equal table entries share one instance.
        return new String(decryptChars).intern();
    }

    static {
        // 169 slots because the highest index any method reads is strings[168]; a larger index
        // would throw at run time.
        String[] decrypts = new String[169];
        for (int decryptIndex = 0; decryptIndex < decrypts.length; decryptIndex++) {
            decrypts[decryptIndex] = decrypt("");
        }
        strings = decrypts;

        // Values rejected as device ids.
        BLOCK_PATH = new ArrayList<>();
        // Four block-list entries, decoded after the table so the order of static setup is fixed.
        for (int indexBlock = 0; indexBlock < 4; indexBlock++) {
            BLOCK_PATH.add(decrypt(""));
        }

        wakeLockAcquiredAt = 0L;
        requiredPermissions = new ArrayList<>();
        optionalPermissions = new ArrayList<>();
        // Three required and two optional permission entries, then three warning entries.
        for (int indexBlock = 0; indexBlock < 3; indexBlock++) {
            requiredPermissions.add(decrypt(""));
        }
        for (int indexBlock = 0; indexBlock < 2; indexBlock++) {
            optionalPermissions.add(decrypt(""));
        }

        warnPermissions = new ArrayList<>();
        for (int indexBlock = 0; indexBlock < 3; indexBlock++) {
            warnPermissions.add(decrypt(""));
        }
        // strings was assigned before this line, so strings[71] is already available; moving this
        // above that assignment would throw.
        warnPermissions.add(strings[71]);
    }
}
