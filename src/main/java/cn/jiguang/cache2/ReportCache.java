/*
 * Keeps a file-backed queue of JSON report items and uploads them in size-limited batches. Callers
 * either queue items with submitArrayAsync on a single-thread executor or send them at once with
 * reportArrayWithCallback. sendArray merges new items with the cached object, held in the static
 * cachedData, and writes everything to the cache file when offline. Otherwise it splits the list
 * into batches, adds request fields to each through fillRequestInfo and sends it with
 * ReportSender. Depending on the status, it removes the sent batch, rewrites the remaining batches
 * to the cache, or clears the whole cache; helpers also build signed tokens and resolve the upload
 * address kept in currentAddress.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.PushConstants;
import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.core.config.PreferenceStore;
import cn.jiguang.device.DeviceHelper;
import cn.jiguang.device.StringUtils;
import cn.jiguang.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so cachedData, currentAddress and the cache files are shared by every
 * caller in the process.
 */
public class ReportCache
{
  static final String TAG = "";

  // 上报最大长度
  private static final int MAX_LENGTH = 204800;

  // 上报最大size
  private static final int MAX_SIZE = 40960;

  /**
   * Monitor taken only inside writeCacheFile, so only one cache-file write runs at a time.
   */
  private static Object lock;

  /**
   * In-memory copy of the cached report object, with its item array under key strings[25];
   * sendArray loads it from the file when it is null, and clearCache sets it back to null.
   */
  public static JSONObject cachedData;

  /**
   * A single worker thread, so queued report tasks run one at a time in submission order.
   */
  private static ExecutorService executor;

  /**
   * Upload address last produced by formatAddress; getCurrentAddress fills it lazily from the
   * device default when it is empty.
   */
  private static String currentAddress = "";

  /**
   * Constant table built in the static block; the rest of the class refers to entries only by
   * index, as JSON keys, file keys, charset names and log text.
   */
  static final String[] strings;

  private static String basePath;

  private static String pathSuffix;

  /**
   * Host entry strings[55] followed by basePath.
   */
  private static final String hostBasePath;

  /**
   * Order matters here: strings must be assigned before hostBasePath reads strings[55].
   */
  static
  {
    String[] decoded = new String[65];
    for (int i = 0; i < decoded.length; i++) {
      decoded[i] = decode("");
    }
    strings = decoded;
    basePath = decode("");
    pathSuffix = decode("");
    hostBasePath = new StringBuilder(strings[55]).append(basePath).toString();
    executor = Executors.newSingleThreadExecutor();
    lock = new Object();
  }

  /**
   * 按位置循环异或还原字符串
   */
  private static String decode(String value)
  {
    // Each character is XORed with a key chosen by its position modulo 5, so the five keys repeat
    // every five characters; for example, index 7 uses the key for case 2.
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 99;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern() returns the pooled instance, so equal results share one String object.
    return new String(chars).intern();
  }

  /**
   * Builds the uid followed directly by md5(uid + md5(password)), with no separator. Returns null
   * when the stored uid is 0 or the hash comes back empty.
   */
  public static String getAuthToken()
  {
    long uid = DeviceInfo.getUid(null);
    if (uid == 0L) {
      Logger.debug(TAG, strings[54]);
      return null;
    }
    String sign = DeviceHelper.md5HexEncoded(uid + DeviceHelper.md5HexEncoded(DeviceInfo.getPassword(null)));
    if (StringUtils.isEmpty(sign)) {
      return null;
    }
    return uid + "" + sign;
  }

  /**
   * 解析上报地址
   */
  public static String resolveUrl(int paramInt)
  {
    // The lookup result is discarded; the call only checks that host strings[55] resolves. On any
    // failure, the stored or default address is returned instead.
    try
    {
      InetAddress.getByName(strings[55]);
    }
    catch (Exception e) {
      Logger.debug(TAG, strings[57], e);
      return getCurrentAddress();
    }
    // On success the address is strings[56], then host strings[55], then pathSuffix.
    StringBuilder localStringBuilder = new StringBuilder().append(strings[56]).append(strings[55]);

    return localStringBuilder.append(pathSuffix).toString();
  }

  /**
   * 格式化地址
   */
  public static String formatAddress(String str)
  {
    // Empty input returns an empty string and leaves currentAddress unchanged.
    if (StringUtils.isEmpty(str))
    {
      Logger.warn(TAG, strings[59]);
      return "";
    }

    // The prefix and suffix are added only when missing, so formatting an already formatted
    // address gives the same value.
    if (!str.startsWith(strings[60]))
    {
      str = new StringBuilder().append(strings[60]).append(str).toString();
    }

    if (!str.endsWith(pathSuffix)) {
      str = str + pathSuffix;
    }

    // Side effect: the result becomes the shared address used by isCurrentAddress and by the
    // fallbacks in resolveUrl and buildAddress.
    currentAddress = str;

    Logger.verbose(TAG, new StringBuilder().append(strings[58]).append(currentAddress).toString());
    return currentAddress;
  }

  /**
   * Also triggers lazy setup of currentAddress. Returns false when either side is empty; otherwise
   * it compares the strings exactly.
   */
  public static boolean isCurrentAddress(String str) {
    currentAddress = getCurrentAddress();
    if ((StringUtils.isEmpty(str)) || (StringUtils.isEmpty(currentAddress)))
      return false;
    return str.equals(currentAddress);
  }

  /**
   * Same reachability check as resolveUrl, but the caller supplies the text after the host. When
   * the lookup fails, that text is ignored and the current address is returned.
   */
  public static String buildAddress(String paramString)
  {
    try
    {
      InetAddress.getByName(strings[55]);
    }
    catch (Exception localException) {
      return getCurrentAddress();
    }
    return new StringBuilder().append(strings[56]).append(strings[55]).append(paramString).toString();
  }

  /**
   * 获取签名
   */
  public static String getSignedToken(String content, int type)
  {
    // Empty content returns null before any hashing happens.
    if (StringUtils.isEmpty(content)) {
      Logger.debug(TAG, strings[64]);
      return null;
    }

    String encodedContent;
    // Yields the hex MD5 of the gzip-compressed content rather than the compressed bytes; it is
    // null if compression fails.
    encodedContent = gzipEncode(content);

    long uid = DeviceInfo.getUid(null);
    if (uid == 0L) {
      Logger.debug(TAG, strings[63]);
      return null;
    }
    String passwordHash = DeviceHelper.md5HexEncoded(DeviceInfo.getPassword(null));
    // The sign is md5 over the uid, the password hash and the content digest joined as text. The
    // result is the uid followed directly by the sign, the same shape as getAuthToken.
    String sign = DeviceHelper.md5HexEncoded(uid + passwordHash + encodedContent);
    if (StringUtils.isEmpty(sign)) {
      return null;
    }
    return uid + "" + sign;
  }

  /**
   * 分割批次
   */
  private static ArrayList<JSONArray> splitBatches(JSONArray paramJSONArray, int paramInt)
  {
    // Returns an empty list for a null or empty input array.
    ArrayList<JSONArray> localArrayList = new ArrayList<JSONArray>();
    JSONArray localJSONArray1 = new JSONArray();
    if ((paramJSONArray != null) && (paramJSONArray.length() > 0))
    {
      // Walks from the last element back, so later items land in the first batch. Example with
      // 30000-byte items: joining any two passes MAX_SIZE, so each item gets its own batch. The
      // seventh item lifts the running total to 210000, which is over MAX_LENGTH, so it joins the
      // sixth batch and all lower-index items are dropped.
      int i = paramJSONArray.length() - 1;
      int batchSize = 0;
      for (int totalSize = 0; i >= 0; --i) {
        JSONObject localJSONObject = paramJSONArray.optJSONObject(i);
        if (localJSONObject == null) {
          continue;
        }
        try {
          // Size is counted as encoded bytes in the charset strings[34]; an item that fails to
          // encode is logged and skipped without being counted.
          int itemSize = localJSONObject.toString().getBytes(strings[34]).length;

          totalSize += itemSize;
          // Once the running total passes MAX_LENGTH, the current item is still kept, the open
          // batch is closed and returned, and every lower-index item is discarded.
          if (totalSize > MAX_LENGTH) {
            localJSONArray1.put(localJSONObject);
            localArrayList.add(localJSONArray1);
            return localArrayList;
          }

          batchSize += itemSize;
          // A batch exceeds MAX_SIZE only when one item is larger on its own; that item gets a
          // batch to itself. If the first item examined is that large, the empty starting batch is
          // added to the list, and sendArray skips it.
          if (batchSize <= MAX_SIZE) {
            localJSONArray1.put(localJSONObject);
          }
          else {
            localArrayList.add(localJSONArray1);
            batchSize = itemSize;
            localJSONArray1 = new JSONArray();
            localJSONArray1.put(localJSONObject);
          }

        }
        catch (Exception localException)
        {
          Logger.error(TAG, localException.getMessage());
        }

      }

      // Adds the last open batch unless it is empty.
      if (localJSONArray1.length() > 0) {
        localArrayList.add(localJSONArray1);
      }
    }
    return localArrayList; }

  /**
   * Returns null for an empty key, a null context, a missing or unreadable file, empty content, or
   * content that is not a JSON object.
   */
  public static JSONObject readCacheFile(Context paramContext, String paramString) {
    if ((paramString == null) || (paramString.length() <= 0))
    {
      Logger.debug(TAG, strings[35]);
      return null;
    }

    // The mapped name is used only in log messages here; the file is opened by the key itself.
    String str = getCacheFileName(paramString);
    if (paramContext == null)
    {
      Logger.debug(TAG, new StringBuilder().append(strings[37]).append(str).toString());
      return null;
    }
    FileInputStream localFileInputStream = null;
    byte[] bytes;
    try
    {
      localFileInputStream = paramContext.openFileInput(paramString);

      bytes = new byte[localFileInputStream.available() + 1];

      localFileInputStream.read(bytes);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Logger.debug(TAG, new StringBuilder().append(strings[39]).append(str).append(strings[30]).append(localFileNotFoundException.getMessage()).toString());
      return null;
    } catch (IOException localIOException) {
      Logger.debug(TAG, new StringBuilder().append(strings[38]).append(str).append(strings[33]).append(localIOException.getMessage()).toString());
      return null;
    }
    finally
    {
      closeQuietly(localFileInputStream);
    }
    try
    {
      // Bytes are decoded with the charset in strings[34], the same one writeCacheFile uses for
      // encoding.
      String content = new String(bytes, strings[34]);
      if (StringUtils.isEmpty(content)) {
        Logger.debug(TAG, new StringBuilder().append(str).append(strings[40]).toString());
        return null;
      }
      return new JSONObject(content);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      Logger.debug(TAG, new StringBuilder().append(strings[36]).append(str).append(strings[33]).append(localUnsupportedEncodingException.getMessage()).toString());
    } catch (JSONException localJSONException) {
      Logger.debug(TAG, new StringBuilder().append(strings[31]).append(str).append(strings[32]).append(localJSONException.getMessage()).toString());
    }

    return null;
  }

  /**
   * Empties the file under key strings[11], then clears the main cache in memory and on disk, then
   * writes the strings[13] file empty again.
   */
  public static void reset(Context context) {
    Logger.debug(TAG, strings[12]);
    writeCacheFile(context, strings[11], null);

    clearCache(context);

    writeCacheFile(context, strings[13], null);
  }

  /**
   * 修剪缓存
   */
  public static void trimCache(Context context, int paramInt) {
    // There is nothing to trim when no cache is loaded in memory; the file alone is not read here.
    if (cachedData == null) {
      return;
    }
    JSONObject localJSONObject = cachedData;
    // paramInt is the size of the incoming data; if it alone reaches MAX_LENGTH, the whole cache
    // is dropped.
    if (paramInt >= MAX_LENGTH) {
      clearCache(context);
      return;
    }
    int i = 0;
    try {
      i = localJSONObject.toString().getBytes(strings[26]).length;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
    }
    // j is the number of bytes over the limit. Example: incoming 100000 and cached 150000 give j =
    // 45200. With 20000-byte items, the sizes before each item are 0, 20000, 40000 and 60000, so
    // the first three items are dropped and the rest kept.
    int j = paramInt + i - MAX_LENGTH;
    if (j <= 0) {
      return;
    }
    // Only the item array under strings[25] is trimmed; if it is missing or empty, nothing changes
    // even when the data is over the limit.
    JSONArray localJSONArray1 = localJSONObject.optJSONArray(strings[25]);
    if ((localJSONArray1 != null) && (localJSONArray1.length() > 0))
    {
      try {
        JSONObject localJSONObject2 = null;
        JSONArray localJSONArray2 = new JSONArray();
        int k = 0;
        for (int l = 0; l < localJSONArray1.length(); ++l)
        {
          localJSONObject2 = localJSONArray1.getJSONObject(l);
          if (localJSONObject2 != null)
          {
            // An item is kept once the sizes of all items before it add up to at least j, so the
            // oldest, lowest-index items go first.
            if (k >= j) {
              localJSONArray2.put(localJSONObject2);
            }
            i = localJSONObject2.toString().getBytes(strings[26]).length;

            k += i;
          }
        }

        // If every item was dropped, the cache becomes null and the file is written empty.
        if (localJSONArray2.length() > 0)
          localJSONObject.put(strings[25], localJSONArray2);
        else {
          localJSONObject = null;
        }
        cachedData = localJSONObject;

        writeCacheFile(context, strings[13], localJSONObject);
      }
      catch (JSONException localJSONException)
      {
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
      }
    }
  }
  /**
   * 用异步的方式来处理
   */

  public static void reportArray(Context context, JSONArray jsonArray) {
    // Queues with an empty tag string.
    submitArrayAsync(context, jsonArray, "");
  }

  /**
   * 同步上报，结果通过回调返回
   */
  public static void reportArrayWithCallback(Context paramContext, JSONArray paramJSONArray, ReportCallback callback)
  {
    Logger.verbose(TAG, strings[49]);
    // The callback result stays -1 unless the send returns status 200, which maps to 0.
    int result = -1;

    JSONObject localJSONObject = new JSONObject();
    if ((paramContext != null) && (paramJSONArray != null) && (paramJSONArray.length() > 0))
    {
      try
      {
        Logger.debug(TAG, new StringBuilder().append(strings[19]).append(paramJSONArray.toString().getBytes(strings[26]).length).toString());
      } catch (UnsupportedEncodingException localUnsupportedEncodingException1) {
      }
      JSONException localJSONException;
      try {
        // The array is wrapped under key strings[25] in a fresh object; neither the cache file nor
        // cachedData is touched on any path of this method.
        localJSONObject.put(strings[25], paramJSONArray);
      } catch (JSONException localJSONException1) {
        localJSONException = localJSONException1;
        Logger.debug(TAG, new StringBuilder().append(strings[22]).append(localJSONException).toString());

        if (callback != null) {
          callback.onResult(result);
        }
        return;
      }

      try {
        // A missing uid or app key, or an exception while filling the fields, ends with -1 and no
        // network request.
        if (!fillRequestInfo(localJSONObject, paramContext)) {
          if (callback != null) {
            callback.onResult(result);
          }
          return;
        }
      }
      catch (Exception localException) {
        Logger.debug(TAG, new StringBuilder().append(strings[20]).append(localException).toString());

        if (callback != null) {
          callback.onResult(result);
        }
        return;
      }

      try
      {
        Logger.detail(TAG, new StringBuilder().append(strings[24]).append(localJSONObject.toString(1)).toString());
      }
      catch (JSONException localJSONException2)
      {
        Logger.detail(TAG, new StringBuilder().append(strings[24]).append(localJSONObject.toString()).toString());
      }

      // Sent on the caller's thread rather than through the executor.
      int status = ReportSender.send(paramContext, localJSONObject, true);

      if (callback != null) {
        if (status == 200) {
          result = 0;
        }
        callback.onResult(result);
      }

    }
    else
    {
      // A null context or a null or empty array is only logged; the callback still receives -1.
      Logger.warn(TAG, new StringBuilder().append(strings[50]).append(paramContext).append(strings[51]).append(paramJSONArray).toString());

      if (callback != null)
        callback.onResult(result);
    }
  }
  /**
   * 异步方式提交
   */
  public static void submitArrayAsync(Context paramContext, JSONArray paramJSONArray, String paramString) {
    // A null context is rejected before anything is queued; null or empty arrays are logged and
    // dropped.
    if (paramContext == null)
    {
      Logger.debug(TAG, strings[61]);
      return;
    }

    if ((paramJSONArray != null) && (paramJSONArray.length() > 0)) {
      // Queued on the single worker thread; this method returns without waiting for the task.
      executor.execute(new ReportTask(paramContext, paramJSONArray, paramString));
      return;
    }

    Logger.debug(TAG, strings[62]);
  }

  /**
   *对原始数据重新封装后上报
   */

  public static void reportObject(Context context, JSONObject jsonObject) {
    // Wraps the object in a one-element array so it follows the same queue path.
    submitArrayAsync(context, new JSONArray().put(jsonObject), "");
  }

  /**
   * Same as reportObject, but the caller's tag is passed through.
   */
  public static void submitObjectAsync(Context paramContext, JSONObject paramJSONObject, String paramString)
  {
    submitArrayAsync(paramContext, new JSONArray().put(paramJSONObject), paramString);
  }

  /**
   * 上报后把未成功发送的数据缓存到文件中
   */
  private static void cacheRemaining(Context context, JSONObject jsonObject, ArrayList<JSONArray> jsonArrays) {
    JSONArray localJSONArray = new JSONArray();

    // An empty pending list clears the cache first. Otherwise, every non-null item of every
    // pending batch is flattened into one array in batch order.
    if (jsonArrays.size() <= 0) {
      clearCache(context);
    }
    else
      for (int i = 0; i < jsonArrays.size(); ++i) {
        JSONArray localJSONArray1 = jsonArrays.get(i);
        for (int j = 0; j < localJSONArray1.length(); ++j)
          if (localJSONArray1.optJSONObject(j) != null)
            localJSONArray.put(localJSONArray1.optJSONObject(j));
      }
    try
    {
      // The request object passed in doubles as the cache container, so the fields added by
      // fillRequestInfo are stored along with the items.
      jsonObject.put(strings[25], localJSONArray);
    } catch (JSONException localJSONException) {
    }
    cachedData = jsonObject;

    writeCacheFile(context, strings[13], cachedData);
  }

  /**
   * The memory copy is dropped first and the file is emptied by writing no object; the file is
   * deleted by its mapped name only if that write fails.
   */
  private static void clearCache(Context paramContext) {
    cachedData = null;
    if (!writeCacheFile(paramContext, strings[13], null)) {
      try {
        if (paramContext.deleteFile(getCacheFileName(strings[13])))
          Logger.error(TAG, new StringBuilder().append(strings[52]).append(getCacheFileName(strings[13])).toString());
      }
      catch (IllegalArgumentException localIllegalArgumentException) {
        Logger.error(TAG, new StringBuilder().append(strings[53]).append(localIllegalArgumentException.getMessage()).toString());
      }
      catch (Exception localException)
      {
        Logger.error(TAG, new StringBuilder().append(strings[53]).append(localException.getMessage()).toString());
      }
    }
  }
  /**
   * 从待发数据列表中移除已处理的批次
   */
  static void removeSentBatch(Context paramContext, JSONObject paramJSONObject, JSONArray paramJSONArray, ArrayList<JSONArray> paramArrayList)
  {
    // When only one batch remains pending, the cache is cleared outright, whichever batch was
    // passed.
    if (paramArrayList.size() == 1) {
      clearCache(paramContext);
    }
    else {
      if (paramJSONArray == null) {
        return;
      }
      // With several batches, the sent batch is removed and the remaining items are rewritten as
      // the cache; with an empty list, nothing happens.
      if (paramArrayList.size() > 1) {
        paramArrayList.remove(paramJSONArray);
        JSONArray localJSONArray2 = new JSONArray();
        for (int i = 0; i < paramArrayList.size(); ++i) {
          JSONArray localJSONArray1 = paramArrayList.get(i);
          for (int j = 0; j < localJSONArray1.length(); ++j)
            if (localJSONArray1.optJSONObject(j) != null)
              localJSONArray2.put(localJSONArray1.optJSONObject(j));
        }
        try
        {
          paramJSONObject.put(strings[25], localJSONArray2);
        } catch (JSONException localJSONException) {
        }
        cachedData = paramJSONObject;
        writeCacheFile(paramContext, strings[13], cachedData);
      }
    }
  }

  /**
   * Accepts null, and any IOException from close is swallowed.
   */
  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null)
        closeable.close();
    } catch (IOException localIOException) {
    }
  }

  /**
   * 数据写缓存文件
   */
  public static boolean writeCacheFile(Context paramContext, String paramString, JSONObject paramJSONObject) {
    // Returns true only when the bytes were written; every failure is logged and returns false.
    if (StringUtils.isEmpty(paramString)) {
      Logger.debug(TAG, strings[14]);
      return false;
    }

    String str = getCacheFileName(paramString);
    if (paramContext == null) {
      Logger.debug(TAG, new StringBuilder().append(strings[43]).append(str).toString());
      return false;
    }

    FileOutputStream localFileOutputStream = null;
    synchronized (lock) {
      // A null object writes empty content, which truncates the file.
      String content = "";

      if (paramJSONObject != null) {
        content = paramJSONObject.toString();
        // Pretty-printed logging happens only for the main cache key.
        if (paramString.equals(strings[13])) {
          try {
            Logger.verbose(TAG, new StringBuilder().append(strings[47]).append(paramJSONObject.toString(1)).toString());
          } catch (Exception localException) {
            Logger.debug(TAG, strings[46], localException);
          }
        }
      }

      try
      {
        // MODE_PRIVATE replaces any existing file content.
        localFileOutputStream = paramContext.openFileOutput(paramString, Context.MODE_PRIVATE);

        localFileOutputStream.write(content.getBytes(strings[34]));
        // The finally block still closes the stream before true reaches the caller.
        return true;
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        Logger.debug(TAG, new StringBuilder().append(strings[39]).append(str).append(strings[45]).append(localFileNotFoundException.getMessage()).toString()); } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        Logger.debug(TAG, new StringBuilder().append(strings[36]).append(str).append(strings[41]).append(localUnsupportedEncodingException.getMessage()).toString());
      } catch (IOException localIOException) {
        Logger.debug(TAG, new StringBuilder().append(strings[44]).append(str).append(strings[41]).append(localIOException.getMessage()).toString());
      } catch (NullPointerException localNullPointerException) {
        Logger.debug(TAG, new StringBuilder().append(strings[42]).append(str).append(strings[48]).append(localNullPointerException.getMessage()).toString());
      } finally {
        closeQuietly(localFileOutputStream);
      }
      return false;
    }
  }

  /**
   * Changes jsonObject in place; sendArray reuses one object, so later calls overwrite the same
   * keys. Returns false when the uid is 0 or the app key is empty, and the object is then left
   * partly filled.
   */
  private static boolean fillRequestInfo(JSONObject jsonObject, Context context)
    throws JSONException
  {
    jsonObject.put(strings[9], "");
    long l = DeviceInfo.getUid(context);
    if (l == 0L) {
      Logger.error(TAG, strings[5]);
      return false;
    }
    jsonObject.put(strings[1], l);

    String str = DeviceHelper.getAppKeyFromMetadata(context);
    if (StringUtils.isEmpty(str)) {
      Logger.error(TAG, strings[10]);
      return false;
    }
    jsonObject.put(strings[6], str);

    // SdkHelper adds its own fields to the same object before the fixed strings[4] entry is set.
    SdkHelper.getInstance().fillInfo(jsonObject);

    jsonObject.put(strings[4], strings[7]);

    // Optional fields: the stored preference value and PushConstants.clientTag are added only when
    // non-empty; otherwise only a notice is logged.
    str = PreferenceStore.getValue("");

    if (!StringUtils.isEmpty(str)) {
      jsonObject.put(strings[8], str);
    }
    else {
      Logger.notice(TAG, strings[2]);
    }

    if (!StringUtils.isEmpty(PushConstants.clientTag)) {
      jsonObject.put(strings[3], PushConstants.clientTag);
    }
    else {
      Logger.notice(TAG, strings[0]);
    }

    return true;
  }

  /**
   * On a call that finds the address empty, the device default is read and passed through
   * formatAddress, which stores it. An empty default leaves currentAddress empty, so the lookup
   * repeats on the next call.
   */
  private static String getCurrentAddress()
  {
    String str = null;
    if (StringUtils.isEmpty(currentAddress)) {
      str = DeviceInfo.getDefaultAddress();
      formatAddress(str);
    }

    return currentAddress;
  }

  /**
   * 合并缓存数据后分批上报，无法发送时写入缓存
   */
  static void sendArray(Context paramContext, JSONArray paramJSONArray, String paramString)
  {
    // The cache file is read only while cachedData is null; after that, the in-memory copy is used
    // as it is.
    String fileKey = strings[13];
    if (cachedData == null) {
      cachedData = readCacheFile(paramContext, fileKey);
    }
    JSONObject localJSONObject = cachedData;
    if (localJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // New items are appended after the cached ones, into the same array object that cachedData
    // holds when a cache exists.
    JSONArray localJSONArray = localJSONObject.optJSONArray(strings[25]);
    if (localJSONArray == null) {
      localJSONArray = new JSONArray();
    }
    int i = 0;
    try {
      if ((paramJSONArray != null) && (paramJSONArray.length() > 0)) {
        for (int j = 0; j < paramJSONArray.length(); ++j) {
          localJSONArray.put(paramJSONArray.get(j));
        }
      }
      // When offline, the merged list is written to the file and nothing is sent; if cachedData
      // was null, the new object is written but not kept in memory.
      if (!DeviceHelper.isNetworkConnected(paramContext)) {
        localJSONObject.put(strings[25], localJSONArray);
        writeCacheFile(paramContext, strings[13], localJSONObject);
        return;
      }
    } catch (JSONException localJSONException) {
    }
    if (localJSONArray.length() > 0) {
      // pending is a separate list, so batches can be removed from it while batches is walked by
      // index.
      ArrayList<JSONArray> batches = splitBatches(localJSONArray, MAX_SIZE);
      ArrayList<JSONArray> pending = new ArrayList<JSONArray>();
      pending.addAll(batches);
      try {
        Logger.debug(TAG, new StringBuilder().append(strings[19]).append(localJSONArray.toString().getBytes(strings[26]).length).toString());
      } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      }
      Logger.debug(TAG, new StringBuilder().append(strings[18]).append(batches.size()).append(strings[27]).toString());
      boolean stopped = false;
      for (; i < batches.size(); ++i) {
        JSONArray batch = batches.get(i);
        // Set after a 401; it is checked at the start of the next turn, so no further batch is
        // sent.
        if (stopped) {
          return;
        }
        // Empty batches are skipped and removed from pending.
        if (batch.length() <= 0) {
          pending.remove(batch);
          continue;
        }
        try {
          // One object carries each batch in turn, replacing the previous batch under strings[25].
          localJSONObject.put(strings[25], batch);
        } catch (JSONException localJSONException) {
          Logger.debug(TAG, new StringBuilder().append(strings[22]).append(localJSONException).toString());
          removeSentBatch(paramContext, localJSONObject, batch, pending);
          continue;
        }
        try {
          // If the request fields cannot be filled, the object holding only the current batch
          // becomes the cache and sending stops.
          if (!fillRequestInfo(localJSONObject, paramContext)) {
            cacheObject(paramContext, localJSONObject);
            return;
          }
        } catch (Exception localException) {
          Logger.debug(TAG, new StringBuilder().append(strings[20]).append(localException).toString());
          cacheObject(paramContext, localJSONObject);
          return;
        }
        if (localJSONObject != null) {
          try {
            Logger.detail(TAG, new StringBuilder().append(strings[24]).append(localJSONObject.toString(1)).toString());
          } catch (JSONException localJSONException) {
            Logger.detail(TAG, new StringBuilder().append(strings[24]).append(localJSONObject.toString()).toString());
          }
        }
        int status = ReportSender.send(paramContext, localJSONObject, true);
        // The result is logged only for the JANALYTICS tag.
        if (!TextUtils.isEmpty(paramString) && paramString.equals(SdkType.JANALYTICS.name())) {
          Logger.info(TAG, new StringBuilder().append(paramString).append(strings[23]).append(status == 200 ? strings[17] : strings[21]).toString());
        }
        if (status != 200) {
          // On 401 the cache is cleared and the loop stops at its next turn.
          if (status == 401) {
            clearCache(paramContext);
            stopped = true;
            continue;
          }
          // On 404, 429 and 500, all pending batches, including this one, are rewritten to the
          // cache and the loop moves on to the next batch.
          if ((status == 404) || (status == 429) || (status == 500)) {
            cacheRemaining(paramContext, localJSONObject, pending);
            continue;
          }
          // Codes -2 to -5 break out to removeSentBatch just like a success; -1 and every other
          // status keep all pending batches in the cache.
          switch (status) {
            case -5:
            case -4:
            case -3:
            case -2:
              break;
            case -1:
              cacheRemaining(paramContext, localJSONObject, pending);
              continue;
            default:
              cacheRemaining(paramContext, localJSONObject, pending);
              continue;
          }
        }
        // Reached on status 200 and on codes -2 to -5.
        removeSentBatch(paramContext, localJSONObject, batch, pending);
      }
    }
  }

  /**
   * Returns URL-safe Base64 with no line breaks of the platform-default bytes, or null on any
   * failure, including null input.
   */
  public static String base64Encode(String paramString) {
    String str = null;
    try {
      str = Base64.encodeToString(paramString.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    } catch (Exception localException) {
      Logger.error(strings[29], strings[28]);
    }

    return str;
  }

  /**
   * gzip压缩后编码
   */
  private static String gzipEncode(String paramString) {
    String str = null;
    try {
      byte[] bytes = null;
      // Uses the charset from strings[34], the same one used for file content and size checks.
      bytes = paramString.getBytes(strings[34]);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      OutputStream localOutputStream = new GZIPOutputStream(localByteArrayOutputStream);

      localOutputStream.write(bytes);
      // The GZIP stream must be closed before reading the buffer so its trailer is written.
      localOutputStream.close();

      bytes = localByteArrayOutputStream.toByteArray();
      localByteArrayOutputStream.close();
      // The hex MD5 of the compressed bytes is what gets returned.
      str = DeviceHelper.md5HexBytes(bytes);
    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      localUnsupportedEncodingException.printStackTrace();
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }

    return str;
  }

  /**
   * Maps the main cache key strings[13] to the name strings[16] and any other key to strings[15];
   * an empty key gives null.
   */
  private static String getCacheFileName(String paramString)
  {
    String str = null;
    if (StringUtils.isEmpty(paramString)) {
      Logger.debug(TAG, strings[14]);
      return null;
    }
    if (paramString.equals(strings[13]))
      str = strings[16];
    else {
      str = strings[15];
    }

    return str;
  }

  /**
   * Replaces the in-memory cache with this object and writes it under the main key.
   */
  static void cacheObject(Context paramContext, JSONObject paramJSONObject) {
    cachedData = paramJSONObject;
    writeCacheFile(paramContext, strings[13], cachedData);
  }
}
