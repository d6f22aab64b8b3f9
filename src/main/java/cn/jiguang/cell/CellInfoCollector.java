/*
 * Gathers the serving and nearby cell towers from the TelephonyManager into a JSON array, and
 * tells a callback when the set is ready. collectCells reads the operator code and network type
 * into shared fields. On API levels above 17 it then walks getAllCellInfo, turning each LTE, GSM,
 * CDMA or WCDMA entry into a JSON object through buildCellJsonFiltered and buildCellJson. When
 * that list is empty, or the API level is 17 or lower, it registers a SignalStrengthListener
 * instead, which later fills the same cache through dedupeCells and calls notifyCallback.
 * getCachedCells reads the result stored in cachedCells, and clearCachedCells drops it.
 */
package cn.jiguang.cell;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.jiguang.device.NetworkUtil;
import cn.jiguang.log.Logger;
import cn.jiguang.core.config.PreferenceStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站信息收集
 */
public final class CellInfoCollector
{
    /**
     * Lookup table for log tags, log messages, JSON keys and the system-service name, filled once
     * by the static initializer at the end of the class; code elsewhere reads it only by fixed
     * index.
     */
    private static final String[] strings;

    /**
     * Country and network codes parsed in collectCells; -1 means the value could not be read, and
     * buildCellJson writes it as is.
     */
    private int mcc = -1;//设置默认无效值
    private int mnc = -1;
    /**
     * These three labels and the operator name are reset at the start of each collectCells pass
     * that finds a cell location, so values from an earlier scan do not leak into new cell
     * objects.
     */
    private String networkType = "";
    private String networkClass = "";
    private String operatorName = "";
    /**
     * Package-private so SignalStrengthListener can query the cell location through it; it stays
     * null if getSystemService threw in the constructor.
     */
    TelephonyManager telephonyManager = null;
    private Context context = null;
    /**
     * Written by SignalStrengthListener as dBm derived from the GSM signal level, and used there
     * for the serving cell's entry.
     */
    int         signalStrength      = 0;
    private CellInfoCallback callback;
    private SignalStrengthListener phoneListener;
    /**
     * Last deduplicated scan result; null until a scan completes, and again after
     * clearCachedCells.
     */
    private JSONArray cachedCells        = null;

    public CellInfoCollector(Context context, CellInfoCallback callback)
    {
        this.context = context;
        try
        {
            // The service name is taken from the string table rather than a Context constant.
            telephonyManager = (TelephonyManager) this.context.getSystemService(strings[3]);
        }
        catch (Exception e)
        {
            Logger.debug(strings[0], strings[2], e);
            // Returning here skips the assignment of callback, so a collector whose service lookup
            // failed behaves in collectCells as if no callback was given.
            return;
        }
        this.callback = callback;
    }

    private static int parseMnc(String operator)
    {
        try
        {
            // Everything after the three-digit country code is the network code, e.g. "46001"
            // gives substring "01" and returns 1. Operators longer than six characters, non-digit
            // text, a null argument or a string too short to cut all end at -1.
            if (operator.length() <= 6)
            {
                operator = operator.substring(3, operator.length());
                return Integer.parseInt(operator);
            }
        }
        catch (Exception e)
        {
            Logger.info(strings[0], strings[15], e);
        }
        return -1;
    }

    /**
     * 拼装基站信息
     *
     * @param strength 信号强度
     * @param cid      基站id
     * @param lac      位置区域码
     * @return json格式基站信息
     */
    final JSONObject buildCellJson(int strength, int cid, int lac)
    {
        // Combines the arguments with the operator fields set by the last collectCells pass and
        // the report stamp from PreferenceStore. If a put throws, the error is printed and the
        // partly filled object is still returned, never null.
        JSONObject cell = new JSONObject();
        try
        {
            cell.put(strings[12], mnc);
            cell.put(strings[8], cid);
            cell.put(strings[10], networkType);
            cell.put(strings[5], strength);
            cell.put(strings[13], mcc);
            cell.put(strings[6], operatorName);
            cell.put(strings[4], lac);
            cell.put(strings[9], networkClass);

            long cellTimestamp = PreferenceStore.getReportStamp();
            Logger.debug(strings[0], strings[11] + cellTimestamp);

            cell.put(strings[7], cellTimestamp);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return cell;
    }

    /**
     * 基站信息简单过滤
     * 过滤掉cid不合理的值
     * 1. cdma的cid取值范围 < 65535 (0-65535)
     */
    private JSONObject buildCellJsonFiltered(int dbm, int cid, int lac, int type)
    {
        // Type codes: 0 (LTE) and 3 (WCDMA) accept ids below 268435455, while 1 (GSM) and 2 (CDMA)
        // accept ids below 65535. An id at or above its bound, or an unknown type, gives null, and
        // the caller skips that entry; e.g. GSM with cid 70000 is dropped, while LTE with the same
        // cid is kept.
        switch (type)
        {
            case 0: // LTE
            case 3: // WCDMA
                if (cid < 268435455)
                    return buildCellJson(dbm, cid, lac);
                break;
            case 1: // GSM
            case 2: // CDMA
                if (cid < 65535)
                    return buildCellJson(dbm, cid, lac);
                break;
            default:
                return null;
        }
        return null;
    }

    /**
     * Keeps the first copy of each object by checking whether its JSON text already appears in the
     * text of the array built so far, which re-serialises that array on every step. A null input
     * leaves cachedCells untouched.
     */
    final void dedupeCells(JSONArray cells)
    {
        if (cells == null)
            return;
        JSONArray deduped = new JSONArray();
        try
        {
            for (int i = 0; i < cells.length(); i++)
            {
                JSONObject c = cells.getJSONObject(i);
                if (deduped.toString().contains(c.toString()))
                    continue;
                deduped.put(c);
            }
            // The cache is replaced only after the whole array has been walked; a JSONException
            // part-way through leaves the previous cache in place.
            cachedCells = deduped;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 通知回调报告基站扫描完毕
     */
    final void notifyCallback()
    {
        Logger.debug(strings[0], strings[17]);
        // Without a callback the result stays only in cachedCells and the missing callback is
        // logged as a warning.
        if (callback != null)
        {
            callback.onCellInfoCollected();
        }
        else
        {
            Logger.warn(strings[0], strings[16]);
        }
    }

    /**
     * 注册电话信号状态监听器
     */
    private void registerPhoneListener()
    {
        try
        {
            // The listener reports later, on the signal-strength event. If listen throws, the
            // callback is notified at once so that a notification still comes.
            phoneListener = new SignalStrengthListener(this);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        catch (Exception e)
        {
            Logger.warn(strings[0], strings[1] + e.getMessage());
            notifyCallback();
        }
    }

    /**
     * 收集所有可获取的基站信息
     */
    public final void collectCells()
    {
        // A null callback here means construction failed or none was passed; notifyCallback then
        // only logs a second warning.
        if (callback == null)
        {
            Logger.warn(strings[0], strings[18]);
            notifyCallback();
            return;
        }
        // 获取当前的基站位置
        CellLocation cellLocation = null;
        try
        {
            // A failure here leaves cellLocation null, which leads to the warning branch and a
            // bare notification with no new cache.
            cellLocation = telephonyManager.getCellLocation();
        }
        catch (Exception e)
        {
            Logger.info(strings[0], strings[32], e);
        }

        if (cellLocation != null)
        {
            mcc = -1;
            mnc = -1;
            networkType = "";
            networkClass = "";
            operatorName = "";

            operatorName = telephonyManager.getNetworkOperatorName();

            // This local shadows the field; the field receives the chosen label below.
            int networkType = telephonyManager.getNetworkType();

            Logger.verbose(strings[20], strings[22] + networkType);
            String nType;

            // CDMA 系列网络
            if (networkType != TelephonyManager.NETWORK_TYPE_CDMA
                    && networkType != TelephonyManager.NETWORK_TYPE_1xRTT
                    && networkType != TelephonyManager.NETWORK_TYPE_EVDO_0
                    && networkType != TelephonyManager.NETWORK_TYPE_EVDO_A
                    && networkType != TelephonyManager.NETWORK_TYPE_EVDO_B
                    && networkType != TelephonyManager.NETWORK_TYPE_EHRPD)
            {
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE)
                    nType = strings[19];
                else
                    nType = strings[23];
            }
            else
            {
                nType = strings[25];
            }
            Logger.verbose(strings[20], strings[21] + nType);
            this.networkType = nType;
            // The network class is computed from a second getNetworkType call, not from the local
            // value above.
            this.networkClass = NetworkUtil.getNetworkClass(this.context, telephonyManager.getNetworkType());
            Logger.verbose(strings[0], strings[24] + this.networkType
                    + strings[27] + this.operatorName
                    + strings[29] + this.networkClass);
            try
            {
                String operator = telephonyManager.getNetworkOperator();
                // The first three characters are the country code, e.g. "46001" gives mcc 460 and
                // mnc 1. Three or fewer characters leave both at -1, and a null operator or
                // non-digit prefix is caught with the same result.
                if (operator.length() > 3)
                {
                    this.mcc = Integer.parseInt(operator.substring(0, 3));
                    this.mnc = parseMnc(operator);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            JSONArray nearbyCells = new JSONArray();

            // API 17 and lower take the listener path, which reads getCellLocation and
            // neighbouring cells instead. The method returns without notifying and leaves that to
            // the listener.
            if (Build.VERSION.SDK_INT <= 17)
            {
                registerPhoneListener();
                return;
            }
            List<CellInfo> allCellInfo = null;
            try
            {
                allCellInfo = telephonyManager.getAllCellInfo();
            }
            catch (Exception e)
            {
                Logger.error(strings[0], strings[31] + e);
            }

            Logger.verbose(strings[0], strings[30]
                    + (allCellInfo != null ? allCellInfo.size() : 0));

            // A null or empty list, whether from a throw or from the platform, also falls back to
            // the listener.
            if (allCellInfo == null || allCellInfo.size() == 0)
            {
                registerPhoneListener();
                return;
            }

            for (CellInfo ci : allCellInfo)
            {
                // A null entry is only logged; it matches no instanceof test below and reaches the
                // final continue.
                if (ci == null)
                {
                    Logger.warn(strings[0], strings[26]);
                }

                JSONObject cellObj = null;

                if (ci instanceof CellInfoLte)
                {
                    CellInfoLte lte = (CellInfoLte) ci;
                    if (Build.VERSION.SDK_INT <= 17)
                        continue;
                    CellSignalStrengthLte lteSS = lte.getCellSignalStrength();
                    CellIdentityLte lteId = lte.getCellIdentity();
                    // LTE uses the cell identity and tracking area code in the cid and lac slots.
                    cellObj = buildCellJsonFiltered(lteSS.getDbm(), lteId.getCi(), lteId.getTac(), 0);
                    if (cellObj == null)
                        continue;
                }
                else if (ci instanceof CellInfoGsm)
                {
                    CellInfoGsm gsm = (CellInfoGsm) ci;
                    if (Build.VERSION.SDK_INT <= 17)
                        continue;
                    CellSignalStrengthGsm gsmSS = gsm.getCellSignalStrength();
                    CellIdentityGsm gsmId = gsm.getCellIdentity();
                    // GSM and WCDMA use the cell id and location area code directly.
                    cellObj = buildCellJsonFiltered(gsmSS.getDbm(), gsmId.getCid(), gsmId.getLac(), 1);
                    if (cellObj == null)
                        continue;
                }
                else if (ci instanceof CellInfoCdma)
                {
                    CellInfoCdma cdma = (CellInfoCdma) ci;
                    if (Build.VERSION.SDK_INT <= 17)
                        continue;
                    CellSignalStrengthCdma cdmaSS = cdma.getCellSignalStrength();
                    CellIdentityCdma cdmaId = cdma.getCellIdentity();
                    // CDMA places the base station id in the cid slot and the network id in the
                    // lac slot, and is bounded like GSM.
                    cellObj = buildCellJsonFiltered(cdmaSS.getDbm(), cdmaId.getBasestationId(), cdmaId.getNetworkId(), 2);
                    if (cellObj == null)
                        continue;
                }
                else if (ci instanceof CellInfoWcdma)
                {
                    CellInfoWcdma wcdma = (CellInfoWcdma) ci;
                    if (Build.VERSION.SDK_INT <= 17)
                        continue;
                    CellSignalStrengthWcdma wcdmaSS = wcdma.getCellSignalStrength();
                    CellIdentityWcdma wcdmaId = wcdma.getCellIdentity();
                    cellObj = buildCellJsonFiltered(wcdmaSS.getDbm(), wcdmaId.getCid(), wcdmaId.getLac(), 3);
                    if (cellObj == null)
                        continue;
                }
                else
                {
                    // Cell types not handled above, such as any newer subclass, are skipped.
                    continue;
                }
                nearbyCells.put(cellObj);
            }

            // Duplicates reported by the platform are removed before caching, so the callback sees
            // each distinct cell once.
            dedupeCells(nearbyCells);
        }
        else
        {
            // With no cell location, nothing is cached on this pass, but the callback is still
            // notified below.
            Logger.warn(strings[0], strings[28]);
        }
        notifyCallback();
    }

    public final JSONArray getCachedCells()
    {
        // Null before the first completed scan and after clearCachedCells.
        return cachedCells;
    }

    public final void clearCachedCells()
    {
        cachedCells = null;
    }

    /**
     * 移除电话信号状态监听器
     */
    public final void unregisterPhoneListener()
    {
        // Called by SignalStrengthListener after its first event, which makes that listener
        // one-shot.
        Logger.debug(strings[0], strings[14]);
        try
        {
            // Does nothing when no listener was registered or the service lookup failed.
            if (telephonyManager != null && phoneListener != null)
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static
    {
        // Builds the table by XOR-ing each character with a key picked from five values by its
        // position modulo 5, then interning the result.
        String[] decoded = new String[33];
        String encoded = "";
        int state = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // 按位置循环异或解码
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < length);
            String value = new String(chars).intern();
            // The state picks the slot for the value just decoded. Starting at -1, the default
            // branch fills slot 0. Each following case fills the next slot and advances both state
            // and index, until case 31 fills slot 32 and leaves the loop.
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    state = 1;
                    index = 2;
                    break;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    state = 2;
                    index = 3;
                    break;
                case 2:
                    decoded[index] = value;
                    encoded = "";
                    state = 3;
                    index = 4;
                    break;
                case 3:
                    decoded[index] = value;
                    encoded = "";
                    state = 4;
                    index = 5;
                    break;
                case 4:
                    decoded[index] = value;
                    encoded = "";
                    state = 5;
                    index = 6;
                    break;
                case 5:
                    decoded[index] = value;
                    encoded = "";
                    state = 6;
                    index = 7;
                    break;
                case 6:
                    decoded[index] = value;
                    encoded = "";
                    state = 7;
                    index = 8;
                    break;
                case 7:
                    decoded[index] = value;
                    encoded = "";
                    state = 8;
                    index = 9;
                    break;
                case 8:
                    decoded[index] = value;
                    encoded = "";
                    state = 9;
                    index = 10;
                    break;
                case 9:
                    decoded[index] = value;
                    encoded = "";
                    state = 10;
                    index = 11;
                    break;
                case 10:
                    decoded[index] = value;
                    encoded = "";
                    state = 11;
                    index = 12;
                    break;
                case 11:
                    decoded[index] = value;
                    encoded = "";
                    state = 12;
                    index = 13;
                    break;
                case 12:
                    decoded[index] = value;
                    encoded = "";
                    state = 13;
                    index = 14;
                    break;
                case 13:
                    decoded[index] = value;
                    encoded = "";
                    state = 14;
                    index = 15;
                    break;
                case 14:
                    decoded[index] = value;
                    encoded = "";
                    state = 15;
                    index = 16;
                    break;
                case 15:
                    decoded[index] = value;
                    encoded = "";
                    state = 16;
                    index = 17;
                    break;
                case 16:
                    decoded[index] = value;
                    encoded = "";
                    state = 17;
                    index = 18;
                    break;
                case 17:
                    decoded[index] = value;
                    encoded = "";
                    state = 18;
                    index = 19;
                    break;
                case 18:
                    decoded[index] = value;
                    encoded = "";
                    state = 19;
                    index = 20;
                    break;
                case 19:
                    decoded[index] = value;
                    encoded = "";
                    state = 20;
                    index = 21;
                    break;
                case 20:
                    decoded[index] = value;
                    encoded = "";
                    state = 21;
                    index = 22;
                    break;
                case 21:
                    decoded[index] = value;
                    encoded = "";
                    state = 22;
                    index = 23;
                    break;
                case 22:
                    decoded[index] = value;
                    encoded = "";
                    state = 23;
                    index = 24;
                    break;
                case 23:
                    decoded[index] = value;
                    encoded = "";
                    state = 24;
                    index = 25;
                    break;
                case 24:
                    decoded[index] = value;
                    encoded = "";
                    state = 25;
                    index = 26;
                    break;
                case 25:
                    decoded[index] = value;
                    encoded = "";
                    state = 26;
                    index = 27;
                    break;
                case 26:
                    decoded[index] = value;
                    encoded = "";
                    state = 27;
                    index = 28;
                    break;
                case 27:
                    decoded[index] = value;
                    encoded = "";
                    state = 28;
                    index = 29;
                    break;
                case 28:
                    decoded[index] = value;
                    encoded = "";
                    state = 29;
                    index = 30;
                    break;
                case 29:
                    decoded[index] = value;
                    encoded = "";
                    state = 30;
                    index = 31;
                    break;
                case 30:
                    decoded[index] = value;
                    encoded = "";
                    state = 31;
                    index = 32;
                    break;
                case 31:
                    decoded[index] = value;
                    break decode;
                default:
                    decoded[index] = value;
                    encoded = "";
                    state = 0;
                    index = 1;
                    break;
            }
        }
        strings = decoded;
    }
}
