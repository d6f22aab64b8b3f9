/*
 * Builds, rate-limits, sends and answers tag and alias requests. The public setters create a
 * request id in dispatchRequest, register the params with ServiceManager and pass the request to
 * the service side. There, onReceiveAction reads the Bundle, applies the shared sliding-window
 * limit and checks for a pending request. It then builds a ServiceMessage with a type-specific
 * builder, which validates and size-checks the input, and hands it to MessageDispatcher. Replies
 * come back through dispatchJsonMessage, and every early failure is reported with
 * sendResultBroadcast, keyed by action type (0 both, 1 tags, 2 alias) and request id.
 */
package cn.jpush.android.tagalias;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.protocol.ServiceMessage;
import cn.jpush.android.SdkUtils;
import cn.jpush.android.api.JPushInterface.ErrorCode;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.api.TagAliasParams;
import cn.jiguang.log.Logger;
import cn.jpush.android.util.ValidationUtils;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.service.ServiceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagAliasHandler {
    /**
     * Message and key table filled once by the static block; every log call and every JSON or
     * Intent key below indexes into it.
     */
    private static final String[] STRINGS;
    /**
     * Timestamps of accepted calls, oldest first, shared by all threads calling onReceiveAction;
     * checkRateLimit keeps it at no more than ten entries.
     */
    private static ConcurrentLinkedQueue<Long> recentCallTimes = new ConcurrentLinkedQueue<>();

    static {
        // Each entry is passed through decode in order, so STRINGS[n] always corresponds to
        // encoded[n].
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        STRINGS = decoded;
    }

    // XOR every char with a repeating five-value key
    private static String decode(String s) {
        // The key is chosen by the character position modulo 5, so the same input character at
        // positions 0 and 5 gets the same key. The result is interned, so equal table entries
        // share one instance.
        char[] cs = s.toCharArray();
        for (int n = 0; n < cs.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 122;
                    break;
            }
            cs[n] = (char) (cs[n] ^ key);
        }
        return new String(cs).intern();
    }

    // 频率控制：10秒内最多10次
    private static int checkRateLimit(long currentTime) {
        // With fewer than ten recorded calls the request is always accepted and recorded. Example:
        // ten entries with the oldest at 1000 and now 5000 gives a difference of 4000, at most
        // 10000, so the result is 1 and nothing is recorded. Now 12000 gives 11000, so the queue
        // is polled down to nine and the new time is added.
        if (recentCallTimes.size() >= 10) {
            long firstCallTime = recentCallTimes.element();
            // A current time earlier than the oldest entry means the clock moved backwards; the
            // history is dropped and the result is 2, which the caller reports as a different
            // error.
            if (currentTime - firstCallTime < 0) {
                recentCallTimes.clear();
                return 2;
            }

            if (currentTime - firstCallTime <= 10000) {
                return 1;
            }

            while (recentCallTimes.size() >= 10) {
                recentCallTimes.poll();
            }
        }
        recentCallTimes.offer(currentTime);
        return 0;
    }

    /**
     * Turns a server reply into a result broadcast and returns the request id it applies to, or -1
     * when the JSON cannot be parsed or any step throws.
     */
    protected static long dispatchJsonMessage(Context context, String json, int actionType, long rid) {
        Logger.debug(STRINGS[10], STRINGS[18]);
        try {
            JSONObject reply = new JSONObject(json);
            // A reply without the code field is treated as a JSON error rather than success.
            int errorCode = reply.optInt(STRINGS[17], ErrorCode.JSON_ERROR);
            if (actionType == 0) {
                // For combined tag-and-alias replies the id comes from the reply body, replacing
                // the rid argument.
                rid = reply.optLong(STRINGS[15]);
            }
            Intent intent = new Intent();
            intent.addCategory(SdkUtils.packageName);
            intent.putExtra(STRINGS[1], actionType);
            if (actionType == 0) {
                intent.setAction(STRINGS[21]);
            } else {
                intent.setAction(STRINGS[20]);
                // Only tag or alias replies are limited to the app's own package; type 0 is
                // addressed by the category set above instead.
                intent.setPackage(context.getPackageName());
                if (actionType == 1) {
                    intent.putExtra(STRINGS[13], 1);
                } else {
                    intent.putExtra(STRINGS[13], 2);
                }
            }
            intent.putExtra(STRINGS[16], errorCode);
            intent.putExtra(STRINGS[19], rid);

            // RequestController may rewrite or suppress the intent; a null result means nothing is
            // broadcast, but the rid is still returned.
            Intent broadcastIntent = RequestController.getInstance().handleResponse(context, rid, errorCode, reply, intent);
            if (broadcastIntent != null) {
                context.sendBroadcast(broadcastIntent);
            }
            return rid;
        } catch (Throwable th) {
            Logger.warn(STRINGS[10], STRINGS[14] + json);
            return -1;
        }
    }

    /**
     * Only action types 2, 3 and 5 produce a message, and only type 2 carries the alias. Types 3
     * and 5 send just the action object. Every failure here is reported as an alias result (type
     * 2).
     */
    protected static ServiceMessage buildAliasRequest(Context context, String alias, long rid, int actionType) {
        boolean isSetAction = true;
        boolean isAddAction;
        if (actionType == 2 || actionType == 3 || actionType == 5) {
            isAddAction = true;
        } else {
            isAddAction = false;
        }
        if (isAddAction) {
            try {
                JSONObject request = buildActionObject(actionType);
                if (actionType != 2) {
                    isSetAction = false;
                }
                if (isSetAction) {
                    if (TextUtils.isEmpty(alias)) {
                        Logger.errorAlways(STRINGS[10], STRINGS[55]);
                        sendResultBroadcast(context, 2, ErrorCode.INVALID_PARAMS_ERROR, rid);
                        return null;
                    } else if (!validateAlias(context, 2, alias, rid)) {
                        return null;
                    } else {
                        request.put(STRINGS[4], alias);
                    }
                }
                String jsonString = request.toString();
                Logger.debug(STRINGS[10], STRINGS[58] + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    // Alias messages use message type 1, command 29 and the current app key.
                    return new ServiceMessage(1, 29, rid, JCoreInterface.getAppKey(), jsonString);
                }
                Logger.debug(STRINGS[10], STRINGS[56]);
                return null;
            } catch (Throwable th) {
                Logger.warn(STRINGS[10], STRINGS[57] + th);
                sendResultBroadcast(context, 2, ErrorCode.JSON_ERROR, rid);
                return null;
            }
        } else {
            Logger.error(STRINGS[10], STRINGS[59]);
            sendResultBroadcast(context, 2, ErrorCode.JSON_ERROR, rid);
            return null;
        }
    }

    /**
     * Rejects action 0, requires tags for actions 1, 2, 3 and 6, and adds a retry count for action
     * 5. Action 4 is sent with only its action name. Failures are broadcast as tag results (type
     * 1).
     */
    protected static ServiceMessage buildTagRequest(Context context, List<String> tags, long rid, int actionType, int retryNumber) {
        if (actionType == 0) {
            Logger.error(STRINGS[10], STRINGS[38]);
            sendResultBroadcast(context, 1, ErrorCode.JSON_ERROR, rid);
            return null;
        }
        try {
            JSONObject request = buildActionObject(actionType);
            boolean isTagAction = (actionType == 1 || actionType == 2 || actionType == 3 || actionType == 6) ? true : false;
            String joinTags;
            if (isTagAction) {
                if (tags == null || tags.isEmpty()) {
                    Logger.errorAlways(STRINGS[10], STRINGS[41]);
                    sendResultBroadcast(context, 1, ErrorCode.INVALID_PARAMS_ERROR, rid);
                    return null;
                }
                // The set removes duplicates for validation, joining and the size check, while the
                // array built below is filled from the original list.
                HashSet<String> tagSet = new HashSet<>(tags);
                if (validateTags(context, 1, tagSet, rid)) {
                    joinTags = joinTags(tagSet);
                    if (!checkPayloadSize(context, joinTags, rid, 1)) {
                        return null;
                    }
                    // Action 6 sends the tags as one joined string; the other tag actions send a
                    // JSON array.
                    if (actionType == 6) {
                        if (!TextUtils.isEmpty(joinTags)) {
                            request.put(STRINGS[5], joinTags);
                        } else {
                            Logger.errorAlways(STRINGS[10], STRINGS[43]);
                            sendResultBroadcast(context, 1, ErrorCode.INVALID_PARAMS_ERROR, rid);
                            return null;
                        }
                    } else {
                        JSONArray tagArray = new JSONArray();
                        for (String tag : tags) {
                            tagArray.put(tag);
                        }
                        request.put(STRINGS[5], tagArray);
                    }
                } else {
                    return null;
                }
            }
            if (actionType == 5) {
                if (retryNumber == -1) {
                    // A retry count of -1 is sent as 1.
                    retryNumber = 1;
                }
                request.put(STRINGS[40], retryNumber);
            }
            joinTags = request.toString();
            Logger.debug(STRINGS[10], STRINGS[39] + joinTags);
            if (!TextUtils.isEmpty(joinTags)) {
                // Tag messages use message type 1, command 28.
                return new ServiceMessage(1, 28, rid, JCoreInterface.getAppKey(), joinTags);
            }
            Logger.debug(STRINGS[10], STRINGS[42]);
            return null;
        } catch (Throwable th) {
            Logger.warn(STRINGS[10], STRINGS[37] + th);
            sendResultBroadcast(context, 1, ErrorCode.JSON_ERROR, rid);
            return null;
        }
    }

    // 构建同时设置别名和标签的请求
    private static ServiceMessage buildTagAliasRequest(Context context, List<String> tags, String alias, long rid) {
        String tagStr;
        HashSet<String> tagSet = null;
        if (tags != null) {
            tagSet = new HashSet<>(tags);
        }
        // A null alias or null tag list means that part is not being set; only non-null parts are
        // validated.
        if (alias != null && !validateAlias(context, 0, alias, rid)) {
            return null;
        }
        if (tagSet != null && !validateTags(context, 0, tagSet, rid)) {
            return null;
        }
        // joinTags returns null only for a null set, so an empty tag list still passes the
        // both-null check below and is sent as an empty value.
        tagStr = joinTags(tagSet);
        if (!checkPayloadSize(context, tagStr, rid, 0)) {
            return null;
        }
        if (tagStr == null && alias == null) {
            Logger.errorAlways(STRINGS[10], STRINGS[48]);
            sendResultBroadcast(context, 0, ErrorCode.INVALID_PARAMS_ERROR, rid);
            return null;
        }
        Logger.debugAlways(STRINGS[10], STRINGS[45] + alias + STRINGS[50] + tagStr);
        try {
            JSONObject request = new JSONObject();
            request.put(STRINGS[23], "");
            if (alias != null) {
                request.put(STRINGS[4], alias);
            }
            if (tagSet != null) {
                request.put(STRINGS[5], tagStr);
            }
            String jsonString = request.toString();
            Logger.debug(STRINGS[10], STRINGS[49] + jsonString);
            if (!TextUtils.isEmpty(jsonString)) {
                // Combined requests use message type 4, command 10, unlike the single tag or alias
                // messages.
                return new ServiceMessage(4, 10, rid, JCoreInterface.getAppKey(), jsonString);
            }
            Logger.debug(STRINGS[10], STRINGS[46]);
            return null;
        } catch (Throwable th) {
            Logger.warn(STRINGS[10], STRINGS[47] + th);
            sendResultBroadcast(context, 0, ErrorCode.JSON_ERROR, rid);
            return null;
        }
    }

    public static void setAlias(Context context, int sequence, String alias, int poll, int retryNumber) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[22]);
        }
        // Null context fails fast before a request id is allocated; the params record action type
        // 2 and the call time.
        dispatchRequest(context, alias, null, new TagAliasParams(sequence, alias, System.currentTimeMillis(), 2, retryNumber));
    }

    public static void setTags(Context context, int sequence, Set<String> tags, int poll, int retryNumber) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[22]);
        }
        dispatchRequest(context, null, tags, new TagAliasParams(sequence, tags, System.currentTimeMillis(), 1, retryNumber));
    }

    /**
     * Runs on the service side for each tag or alias request. The parse failures below broadcast
     * an error but do not stop the request: action type and retry number fall back to 0.
     */
    public static void onReceiveAction(Context context, Bundle action) {
        String alias = action.getString(STRINGS[4]);
        ArrayList<String> tagList = action.getStringArrayList(STRINGS[5]);
        long rid = action.getLong(STRINGS[0], 0);
        int actionType = 0;
        try {
            actionType = Integer.parseInt(action.getString(STRINGS[1]));
        } catch (Throwable th) {
            Logger.warn(STRINGS[10], STRINGS[6] + th);
            sendResultBroadcast(context, 0, ErrorCode.JSON_ERROR, rid);
        }
        int retryNumber = 0;
        try {
            retryNumber = Integer.parseInt(action.getString(STRINGS[12]));
        } catch (Throwable th2) {
            Logger.warn(STRINGS[10], STRINGS[11] + th2);
            sendResultBroadcast(context, actionType, ErrorCode.JSON_ERROR, rid);
        }

        // Check rate limit
        int result = checkRateLimit(System.currentTimeMillis());
        if (result != 0) {
            Logger.warn(STRINGS[10], result == 1 ? STRINGS[8] : STRINGS[3]);
            sendResultBroadcast(context, actionType, result == 1 ? ErrorCode.API_FREQUENT_ALIAS_ERROR : ErrorCode.API_NOT_FREQUENT_ERROR, rid);
            return;
        }

        // While a request with the same type and id is pending, the call is answered with
        // API_REQUEST_TOO_QUICK.
        if (!RequestController.getInstance().isRequestPending(context, actionType, rid)) {
            ServiceMessage requestMessage = null;
            if (actionType == 0) {
                Logger.debug(STRINGS[10], STRINGS[7]);
                requestMessage = buildTagAliasRequest(context, tagList, alias, rid);
            } else if (actionType == 1) {
                requestMessage = buildTagRequest(context, tagList, rid, retryNumber, -1);
            } else if (actionType == 2) {
                requestMessage = buildAliasRequest(context, alias, rid, retryNumber);
            }

            // Only tag and alias requests are tracked in RequestController, subject to its
            // capacity. Combined requests go straight to sendRequest, and a null message from a
            // failed build is passed there too and only logged.
            if (requestMessage != null && (actionType == 1 || actionType == 2)) {
                if (!RequestController.getInstance().hasCapacity(actionType)) {
                    Logger.warn(STRINGS[10], (actionType == 1 ? STRINGS[9] : STRINGS[4]) + STRINGS[2]);
                    sendResultBroadcast(context, actionType, actionType == 1 ? ErrorCode.TAG_QUEUE_FULL_ERROR : ErrorCode.ALIAS_QUEUE_FULL_ERROR, rid);
                    return;
                }
                RequestController.getInstance().addRequest(actionType, retryNumber, rid, tagList, alias);
            }

            sendRequest(context, requestMessage);
            return;
        }
        sendResultBroadcast(context, actionType, ErrorCode.API_REQUEST_TOO_QUICK, rid);
    }

    protected static void sendRequest(Context context, ServiceMessage requestMessage) {
        Logger.debugAlways(STRINGS[10], STRINGS[61] + requestMessage);
        if (requestMessage != null) {
            // Sent with a timeout value of 20000.
            MessageDispatcher.getInstance(context).send(requestMessage, 20000);
        } else {
            Logger.warn(STRINGS[10], STRINGS[60]);
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback tagAliasCallback, int poll, int retryNumber) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[22]);
        }
        dispatchRequest(context, alias, tags, new TagAliasParams(alias, tags, tagAliasCallback, System.currentTimeMillis(), 0, 0));
    }

    private static void dispatchRequest(Context context, String alias, Set<String> tags, TagAliasParams params) {
        // The params are registered under the new id before the service check, so
        // ServiceManager.onResult can match them when it reports failure.
        long rid = JCoreInterface.getNextRid();
        if (params != null) {
            ServiceManager.getInstance().addParams(context, Long.valueOf(rid), params);
        }
        Logger.info(STRINGS[10], STRINGS[44] + rid);
        if (ServiceInterface.isServiceStopped(context)) {
            ServiceManager.getInstance().onResult(context, ErrorCode.SERVICE_NOT_AVAILABLE, rid, params);
            return;
        }
        // Converts any non-Application context to the application context before initialising and
        // handing off.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (SdkUtils.init(context)) {
            // Combined requests (type 0) trigger ServiceManager.prepare before being handed to the
            // service interface.
            if (params.actionType == 0) {
                ServiceManager.getInstance().prepare(context);
            }
            ServiceInterface.requestTagAlias(context, alias, tags, rid, params);
        } else {
            ServiceManager.getInstance().onResult(context, ErrorCode.JSON_ERROR, rid, params);
        }
    }

    /**
     * Creates the base request with the fixed first field and an action name chosen by type. For a
     * type outside 1 to 6 the action is null, and org.json's put with a null value leaves the key
     * out.
     */
    private static JSONObject buildActionObject(int actionType) throws JSONException {
        JSONObject request = new JSONObject();
        request.put(STRINGS[23], "");
        String action = null;
        switch (actionType) {
            case 1:
                action = STRINGS[29];
                break;
            case 2:
                action = STRINGS[28];
                break;
            case 3:
                action = STRINGS[26];
                break;
            case 4:
                action = STRINGS[30];
                break;
            case 5:
                action = STRINGS[25];
                break;
            case 6:
                action = STRINGS[27];
                break;
        }
        request.put(STRINGS[24], action);
        return request;
    }

    /**
     * Reports a locally detected failure with the same action, type extra, error code and id keys
     * as dispatchJsonMessage. Here the intent is always limited to the app's package, and any
     * exception while sending is only logged.
     */
    protected static void sendResultBroadcast(Context context, int actionType, int errorCode, long rid) {
        try {
            Intent intent = new Intent();
            intent.addCategory(context.getPackageName());
            intent.setPackage(context.getPackageName());
            if (actionType == 0) {
                intent.setAction(STRINGS[21]);
            } else {
                intent.setAction(STRINGS[20]);
                if (actionType == 1) {
                    intent.putExtra(STRINGS[13], 1);
                } else {
                    intent.putExtra(STRINGS[13], 2);
                }
            }
            intent.putExtra(STRINGS[16], errorCode);
            intent.putExtra(STRINGS[19], rid);
            context.sendBroadcast(intent);
        } catch (Throwable th) {
            Logger.warnAlways(STRINGS[10], STRINGS[34] + th.getMessage());
        }
    }

    private static boolean validateAlias(Context context, int aliasAction, String alias, long rid) {
        // A non-zero code from ValidationUtils is forwarded unchanged as the broadcast error code.
        int errorCode = ValidationUtils.checkAlias(alias);
        if (errorCode != 0) {
            Logger.debugAlways(STRINGS[10], STRINGS[35] + alias + STRINGS[36]);
            sendResultBroadcast(context, aliasAction, errorCode, rid);
            return false;
        }
        return true;
    }

    private static boolean validateTags(Context context, int tagAction, Set<String> tags, long rid) {
        // Validation runs on the de-duplicated set, and any non-zero code is broadcast as the
        // result for the given action type.
        int errorCode = ValidationUtils.checkTags(tags);
        if (errorCode != 0) {
            Logger.debugAlways(STRINGS[10], STRINGS[51]);
            sendResultBroadcast(context, tagAction, errorCode, rid);
            return false;
        }
        return true;
    }

    /**
     * Returns true without checking when there are no tags. Otherwise the byte length from the
     * platform default charset is compared with 5000 for tag requests or 7000 for combined
     * requests (type 0). Example: 6000 bytes fails for type 1 but passes for type 0.
     */
    private static boolean checkPayloadSize(Context context, String tagStr, long rid, int actionType) {
        if (tagStr != null) {
            tagStr = tagStr.replaceAll("", "");
            boolean include = actionType != 0;
            int objectSize = 0;
            if (!TextUtils.isEmpty(tagStr)) {
                objectSize = tagStr.getBytes().length + 0;
            }
            Logger.verbose(STRINGS[10], STRINGS[33] + objectSize);
            if (!(include ? objectSize <= 5000 : objectSize <= 7000)) {
                sendResultBroadcast(context, actionType, ErrorCode.PAYLOAD_TOO_BIG_ERROR, rid);
                Logger.warnAlways(STRINGS[10], STRINGS[32] + (include ? 5000 : 7000) + STRINGS[31]);
                return false;
            }
        }
        return true;
    }

    // 过滤有效的tags
    public static Set<String> filterValidTags(Set<String> tags) {
        // A null set returns null and an empty set returns the same instance; otherwise a new set
        // is built.
        if (tags == null) {
            return null;
        }
        if (tags.isEmpty()) {
            return tags;
        }
        // LinkedHashSet keeps the input iteration order, and the loop stops once 1000 valid tags
        // are kept, dropping the rest.
        Set<String> validTags = new LinkedHashSet<>();
        int validCount = 0;
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag) && ValidationUtils.isValidTag(tag)) {
                validTags.add(tag);
                validCount++;
                if (validCount >= 1000) {
                    Logger.warnAlways(STRINGS[10], STRINGS[53]);
                    break;
                }
            } else {
                Logger.errorAlways(STRINGS[10], STRINGS[52] + tag);
            }
        }
        return validTags;
    }

    /**
     * Returns null for a null set and "" for an empty one. Otherwise it returns the valid tags in
     * iteration order, or null if none are valid. Invalid entries are logged and skipped.
     */
    public static String joinTags(Set<String> tags) {
        if (tags == null) {
            return null;
        }
        if (tags.isEmpty()) {
            return "";
        }
        String joinedTags = null;
        int validCount = 0;
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag) && ValidationUtils.isValidTag(tag)) {
                joinedTags = joinedTags != null ? joinedTags + "" + tag : tag;
                validCount++;
                // Stops at 1000 valid tags, the same cap as filterValidTags, so later tags are
                // left out without any log message.
                if (validCount >= 1000) {
                    return joinedTags;
                }
            } else {
                Logger.errorAlways(STRINGS[10], STRINGS[54] + tag);
            }
        }
        return joinedTags;
    }
}
