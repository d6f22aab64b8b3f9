/*
 * Tracks how long each page or activity stays in the foreground and turns those durations into
 * session reports. Resume calls stamp a start time and page name, and pause or stop calls turn the
 * elapsed whole seconds into a PageRecord. Follow-up work goes to one single-thread executor, so
 * it runs in submission order. savePageRecords merges records into a JSON object held in memory
 * and in a cache file. checkSession starts a new session after more than sessionTimeoutSeconds of
 * inactivity and reports a session object plus any cached data, with the shared lock guarding the
 * cached JSON and record list.
 */
package cn.jiguang.stats.page;

import android.app.Application;
import android.content.Context;

import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.core.config.PreferenceStore;
import cn.jiguang.core.info.SystemInfo;
import cn.jiguang.cache2.ReportCache;
import cn.jiguang.device.DeviceHelper;
import cn.jiguang.device.StringUtils;
import cn.jiguang.log.Logger;
import cn.jiguang.stats.storage.StatsPreferences;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker {
	/**
	 * Process-wide flags set once onResume or onPause passes checkContext; nothing in this class
	 * sets them back to false.
	 */
	public static boolean started = false;
	public static boolean paused = false;
	
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile PageTracker instance = null;
	/**
	 * A single worker runs tasks one at a time in the order they were queued, so a pause task
	 * cannot overtake the resume task queued before it.
	 */
	private ExecutorService executor;
	private String pageName;
	
	String sessionToken = null;
	/**
	 * Durations gathered since the last report; checkSession replaces the list under lock once it
	 * has reported the cached data.
	 */
	ArrayList<PageRecord> pageRecords;
	/**
	 * Gap between a pause and the next resume that starts a new session; it is compared in
	 * milliseconds, so 30 means 30000 ms.
	 */
	long sessionTimeoutSeconds = 30L;
	
	long startTime = 0L;
	long endTime = 0L;
	/**
	 * Set by checkSession; when true, savePageRecords skips merging saved records that were just
	 * reported.
	 */
	boolean needUpload = false;
	/**
	 * The first checkSession has no endTime from this process yet, so it compares against the
	 * persisted pause time instead.
	 */
	boolean firstRun = true;
	boolean firstLoad = true;
	
	private boolean pageStarted = false;
	private boolean enabled = true;
	
	/**
	 * Start time of the last activity pause, used as a fallback session start when none is stored.
	 */
	long lastSaveTime = 0L;
	
	private WeakReference<JSONObject> cachedDataRef;
	/**
	 * In-memory copy of the cache file, read lazily by loadCachedData; null makes the next load
	 * read the file again.
	 */
	JSONObject cachedData;
	final Object lock = new Object();
	
	private PageTracker() {
		executor = Executors.newSingleThreadExecutor();
		pageName = null;
		
		pageRecords = new ArrayList();
		
		cachedData = null;
		cachedDataRef = null;
	}
	
	public static PageTracker getInstance() {
		if (instance == null) {
			synchronized (PageTracker.class) {
				if (instance == null) {
					instance = new PageTracker();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The session token is the MD5 hex of appkey, device id and start time, with empty parts
	 * skipped; for example, appkey "k", device "d" and start 1000 hash "kd1000". The token is
	 * stored even when the method then returns null because reporting is not allowed or JSON
	 * fails.
	 */
	private JSONObject buildPageReport(Context context, long startTime) {
		// Stores the session start under the key that savePageRecords reads back to compute
		// session duration.
		StatsPreferences.getInstance().put(context, strings[10], this.startTime);
		
		StringBuilder firstPart = new StringBuilder();
		String appkey = DeviceHelper.getAppKeyFromMetadata(context);
		
		if (!StringUtils.isEmpty(appkey))
			firstPart.append(appkey);
		
		String deviceId = DeviceHelper.getOrCreateDeviceId(context);
		if (!StringUtils.isEmpty(deviceId)) {
			firstPart.append(deviceId);
		}
		StringBuilder sb = firstPart.append(startTime);
		this.sessionToken = DeviceHelper.md5Hex(sb.toString());
		
		// remember the session token
		StatsPreferences.getInstance().put(context, strings[1], this.sessionToken);
		
		JSONObject jsonObj  = new JSONObject();
		try {
			if (DeviceInfo.isReportAllowed(context)) {
				PageTracker.addSystemInfo(jsonObj);
				
				jsonObj.put(strings[4], PreferenceStore.getReportStamp());
				jsonObj.put(strings[1], this.sessionToken);
				jsonObj.put(strings[7], strings[20]);
			} else {
				Logger.info(strings[2], strings[19]);
				return null;
			}
		} catch (JSONException e) {
			return null;
		}
		return jsonObj;
	}
	
	// decides whether a new session starts and, if so, uploads the session report together with the cached data
	static void checkSession(PageTracker tracker, Context context) {
		if (!DeviceInfo.isReportAllowed(context)) {
			Logger.info(strings[2], strings[8]);
			return;
		}
		boolean timedOut;
		// A missing pause time (-1) always starts a new session. For example, a timeout of 30, a
		// last pause at 10000 and a start at 45000 give 35000 > 30000, so the session is new.
		if (tracker.firstRun) {
			tracker.firstRun = false;
			Logger.debug(strings[2], strings[3]);
			long lastPauseTime = StatsPreferences.getInstance().get(context, strings[9], -1L);
			long elapsed = tracker.startTime - lastPauseTime;
			if (lastPauseTime == -1L || elapsed > tracker.sessionTimeoutSeconds * 1000L) {
				timedOut = true;
			} else {
				timedOut = false;
			}
		} else if (tracker.startTime - tracker.endTime > tracker.sessionTimeoutSeconds * 1000L) {
			timedOut = true;
		} else {
			timedOut = false;
		}
		tracker.needUpload = timedOut;
		if (tracker.needUpload) {
			Logger.debug(strings[2], strings[6]);
			JSONArray reports = new JSONArray();
			JSONObject sessionReport = tracker.buildPageReport(context, tracker.startTime);
			if (sessionReport != null) {
				reports.put(sessionReport);
			}
			JSONObject cached;
			// Holding the lock keeps savePageRecords from rewriting the cache between this read
			// and the clear below.
			synchronized (tracker.lock) {
				cached = tracker.loadCachedData(context);
				if (cached != null && cached.length() > 0) {
					try {
						cached.put(strings[7], strings[5]);
						cached.put(strings[4], PreferenceStore.getReportStamp());
					} catch (Exception e) {
					}
					// Clears the cache file, the memory copy and the record list so the same
					// durations are not reported twice.
					ReportCache.writeCacheFile(context, strings[0], null);
					tracker.cachedData = null;
					tracker.pageRecords = new ArrayList<>();
				}
			}
			if (cached != null && cached.length() > 0) {
				reports.put(cached);
			}
			ReportCache.reportArray(context, reports);
			return;
		}
		// Same session: reuse the persisted token so later saved data carries this session's
		// token.
		tracker.sessionToken = StatsPreferences.getInstance().get(context, strings[1], null);
	}
	
	/**
	 * Splits SystemInfo.describe() with the same separator and stores parts 0 and 1 under two
	 * report keys; JSON failures propagate to the caller.
	 */
	private static void addSystemInfo(JSONObject jsonObject) throws JSONException {
		String systemInfo = SystemInfo.describe();
		String firstPart = systemInfo.split("")[0];
		String secondPart = systemInfo.split("")[1];
		jsonObject.put(strings[29], firstPart);
		jsonObject.put(strings[28], secondPart);
	}
	
	// stores the collected page durations into the cache file
	static void savePageRecords(PageTracker tracker, Context context) {
		if (context != null) {
			synchronized (tracker.lock) {
				// Persists the end time under two keys; the first is what checkSession reads on
				// its first run.
				StatsPreferences.getInstance().put(context, strings[9], tracker.endTime);
				StatsPreferences.getInstance().put(context, strings[13], tracker.endTime);
				// Only the first save in a process merges records read back from the cache file.
				// Each saved item is a one-key object of name to duration, only its first key is
				// read, and a bad item is logged and skipped.
				if (tracker.firstLoad) {
					tracker.firstLoad = false;
					if (!tracker.needUpload && tracker.loadCachedData(context) != null) {
						JSONArray savedRecords = tracker.loadCachedData(context).optJSONArray(strings[12]);
						if (savedRecords != null) {
							ArrayList<PageRecord> records = new ArrayList<>();
							for (int index = 0; index < savedRecords.length(); index++) {
								try {
									JSONObject item = savedRecords.optJSONObject(index);
									if (item != null) {
										Iterator<String> keys = item.keys();
										if (keys.hasNext()) {
											String name = keys.next();
											long duration = item.getLong(name);
											records.add(new PageRecord(name, duration));
										}
									}
								} catch (Exception e) {
									Logger.error(strings[2], e.getMessage());
								}
							}
							// Saved records go first; for example, saved [A] and in-memory [B]
							// become [A, B].
							records.addAll(tracker.pageRecords);
							tracker.pageRecords = new ArrayList<>();
							tracker.pageRecords.addAll(records);
						}
					}
				}
				// The record array is rebuilt from the whole list each time and replaces the
				// previous array in the object.
				JSONObject data = tracker.loadCachedData(context);
				if (data == null) {
					data = new JSONObject();
				}
				JSONArray recordArray = new JSONArray();
				for (int index = 0; index < tracker.pageRecords.size(); index++) {
					PageRecord record = tracker.pageRecords.get(index);
					JSONObject item = new JSONObject();
					try {
						item.put(record.name, record.duration);
						recordArray.put(item);
					} catch (JSONException e) {
					}
				}
				if (recordArray.length() > 0) {
					try {
						data.put(strings[12], recordArray);
					} catch (JSONException e) {
					}
				}
				if (data.length() > 0) {
					try {
						// Duration is in seconds. With no stored start, it is endTime minus
						// lastSaveTime: 70000 and 40000 give 30, and a non-positive gap gives 10.
						// Otherwise it is endTime minus the stored start: 100000 and 40000 give
						// 60.
						long sessionStart = StatsPreferences.getInstance().get(context, strings[10], 0L);
						long duration;
						if (sessionStart == 0L) {
							long elapsed = tracker.endTime - tracker.lastSaveTime;
							duration = elapsed > 0L ? elapsed / 1000L : 10L;
							StatsPreferences.getInstance().put(context, strings[10], tracker.lastSaveTime);
						} else {
							duration = (tracker.endTime - sessionStart) / 1000L;
						}
						data.put(strings[11], duration);
						data.put(strings[4], PreferenceStore.getReportStamp());
						data.put(strings[1], tracker.sessionToken);
						addSystemInfo(data);
					} catch (Exception e) {
					}
					tracker.cachedData = data;
					if (tracker.cachedData != null) {
						try {
							// Passes the encoded byte size of the JSON to trimCache before the
							// file is written.
							ReportCache.trimCache(context, tracker.cachedData.toString().getBytes(strings[14]).length);
						} catch (UnsupportedEncodingException e) {
						} catch (Exception e) {
							Logger.error(strings[2], e.getMessage());
						}
					}
					ReportCache.writeCacheFile(context, strings[0], data);
				}
			}
			return;
		}
	}

	/**
	 * Rejects the call when tracking is disabled, the context is null or it is the Application,
	 * whose class name would not identify a page.
	 */
	private boolean checkContext(Context context, String caller) {
		if (!this.enabled) {
			Logger.warn(strings[2], strings[25]);
			return false;
		}
		
		if (context == null) {
			Logger.warn(strings[2], strings[27]);
			return false;
		}
		
		if ((context instanceof Application)) {
			Logger.notice(strings[2], strings[26] + caller);
			return false;
		}
		
		return true;
	}
	
	final JSONObject loadCachedData(Context context) {
		if (this.cachedData == null) {
			this.cachedData = ReportCache.readCacheFile(context, strings[0]);
		}
		return this.cachedData;
	}
	
	public final void onResume(Context context) {
		if (!checkContext(context, strings[16])) {
			return;
		}
		started = true;
		try {
			this.pageStarted = false;
		} catch (Exception localException) {
		}
		if (this.pageStarted == true) {
			Logger.debug(strings[2], strings[15]);
			return;
		}
		this.pageStarted = true;
		// Wall-clock milliseconds; onPause subtracts this to get the duration.
		this.startTime = System.currentTimeMillis();
		this.pageName = context.getClass().getName();
		try {
			this.executor.execute(new ResumeTask(this, context));
		} catch (Exception localException2) {
		}
	}
	
	/**
	 * Manual page tracking keyed by a caller-supplied name; it skips checkContext and is ignored
	 * while another page is started.
	 */
	public final void onPageResume(Context context, String pageName) {
		if (this.pageStarted) {
			Logger.debug(strings[2], strings[24]);
		} else {
			this.pageStarted = true;
			this.pageName = pageName;
			this.startTime = System.currentTimeMillis();
			try {
				this.executor.execute(new PageResumeTask(this, context));
			} catch (Exception localException) {
			}
		}
	}

	/**
	 * A duration is recorded only when the paused context's class name equals the name stored at
	 * resume; it is truncated to whole seconds, so 65400 ms becomes 65.
	 */
	public final void onPause(Context context) {
		if (!checkContext(context, strings[21])) {
			return;
		}
		paused = true;
		try {
			this.pageStarted = true;
		} catch (ClassCastException localClassCastException) {
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		if (!this.pageStarted) {
			Logger.debug(strings[2], strings[23]);
			return;
		}
		this.pageStarted = false;
		if (this.pageName != null && this.pageName.equals(context.getClass().getName())) {
			this.endTime = System.currentTimeMillis();
			long duration = (this.endTime - this.startTime) / 1000;
			PageRecord record = new PageRecord(this.pageName, duration);
			this.pageRecords.add(record);
			// Kept as the fallback session start for savePageRecords.
			this.lastSaveTime = this.startTime;
			try {
				this.executor.execute(new PauseTask(this, context));
				return;
			} catch (Exception localException) {
				return;
			}
		}
		Logger.warn(strings[2], strings[22]);
	}
	
	/**
	 * The name must equal the one given to onPageResume, or only a notice is logged.
	 */
	public final void onPagePause(Context context, String pageName) {
		if (!this.pageStarted) {
			Logger.debug(strings[2], strings[18]);
			return;
		}
		this.pageStarted = false;
		if (this.pageName != null && this.pageName.equals(pageName)) {
			this.endTime = System.currentTimeMillis();
			long duration = (this.endTime - this.startTime) / 1000;
			PageRecord record = new PageRecord(this.pageName, duration);
			this.pageRecords.add(record);
			try {
				this.executor.execute(new PagePauseTask(this, context));
				return;
			} catch (Exception localException) {
				return;
			}
		} else {
			Logger.notice(strings[2], strings[17]);
		}
	}
	
	/**
	 * Records the still-open page's duration; pageStarted is left as it is here.
	 */
	public final void onStop(Context context) {
		try {
			if ((this.pageName == null) || (!this.pageStarted)) {
				return;
			}
			
			this.endTime = System.currentTimeMillis();
			long duration = (this.endTime - this.startTime) / 1000;
			PageRecord record = new PageRecord(this.pageName, duration);
			this.pageRecords.add(record);
			this.executor.execute(new StopTask(this, context));
			return;
		} catch (Exception localException) {
		}
	}
	
	/**
	 * Built once in the static initializer; entries serve as preference keys, JSON keys and log
	 * text throughout the class.
	 */
	static final String[] strings;
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}
	
	// XOR-decodes an obfuscated string literal
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 122;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
