/*
 * Registers a device with a push backend over a connection handle and remembers the server that
 * worked. discoverServer sends a fixed 128-byte device packet over UDP to each built-in discovery
 * host in turn and returns the first parseable ServerConfig, or a stored config when the network
 * is not connectable. connect then tries that config's hosts, a saved host, cached servers and the
 * last good server through connectOnce, and saves the address that succeeds in PreferenceStore.
 * register and uploadDeviceInfo each build a length-prefixed binary request, encrypt it, exchange
 * it over the connected handle, and store and broadcast what the server returns. Both static
 * tables are filled when the class loads, and every log tag, message, intent action and bundle key
 * here is read from them. The sequence counter in ServiceDispatcher is shared by both requests and
 * advanced by each.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.api.JResponse;
import cn.jiguang.api.SdkType;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jiguang.api.utils.ProtocolUtil;
import cn.jiguang.core.PushConstants;
import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.core.config.PreferenceStore;
import cn.jiguang.core.connection.ConnectionMode;
import cn.jiguang.component.FlagHolder;
import cn.jiguang.core.connection.ServerConfig;
import cn.jiguang.component.TaskManager;
import cn.jiguang.core.info.InfoProvider;
import cn.jiguang.core.info.StatsReporter;
import cn.jiguang.core.info.crypto.CryptoUtils;
import cn.jiguang.core.protocol.packet.LogResponse;
import cn.jiguang.core.protocol.packet.RegisterResponse;
import cn.jiguang.core.protocol.packet.codec.PacketCipher;
import cn.jiguang.core.protocol.packet.codec.PacketParser;
import cn.jiguang.core.server.ServerCache;
import cn.jiguang.core.server.ServerEntry;
import cn.jiguang.log.Logger;
import cn.jiguang.service.Protocol;
import cn.jiguang.device.DeviceHelper;
import cn.jiguang.util.ErrorCodes;
import cn.jiguang.util.NetworkChecker;
import cn.jiguang.device.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterManager {

	/**
	 * Holds 89 decoded texts used as log tags, messages, intent actions, bundle keys, a system
	 * service name and a server cache key; index 7 is the tag of every log call in this class.
	 */
	private static final String[] strings;
	// Decodes the string table.
	static{
		// sTmp holds the encoded text of the current entry, iIndex the slot it goes to, and
		// LastEnc the state of the walk, where -1 marks the first pass.
		String sTmp = "";
		int iIndex = 0;
		int LastEnc = -1;
		strings = new String[89];
mainloop:
		while(true){
			char[] chars = sTmp.toCharArray();
			boolean bp = false;
			int len = chars.length;
			if(len <= 1){
				bp = true;
			}else{
				bp = false;
			}
			for(int i = 0;bp ? true: (len > i); i++){

				int index = i;
				// Each char is XORed with a key picked by its position modulo 5 from a cycle of
				// five values, so positions 0, 5 and 10 share the same key.
				switch(index % 5){
				case 0:
					index = 127;
					break;
				case 1:
					index = 62;
					break;
				case 2:
					index = 99;
					break;
				case 3:
					index = 101;
					break;
				default:
					index = 108;
					break;

				}
				chars[i] = (char)(chars[i] ^ index);
				bp = false;
				if(len == 0){ i = len;};

			}
			String s = new String(chars).intern();
			// After the default case handles the first pass, LastEnc steps from 0 to 87. Each pass
			// stores the decoded string at iIndex, loads the next encoded text and moves iIndex
			// one slot ahead, so slots 0 to 88 fill in order and case 87 ends the walk after the
			// last slot.
			switch(LastEnc){
				
				case 0:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 2;
					LastEnc = 1;
					continue mainloop;
				}
				case 1:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 3;
					LastEnc = 2;
					continue mainloop;
				}
				case 2:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 4;
					LastEnc = 3;
					continue mainloop;
				}
				case 3:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 5;
					LastEnc = 4;
					continue mainloop;
				}
				case 4:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 6;
					LastEnc = 5;
					continue mainloop;
				}
				case 5:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 7;
					LastEnc = 6;
					continue mainloop;
				}
				case 6:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 8;
					LastEnc = 7;
					continue mainloop;
				}
				case 7:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 9;
					LastEnc = 8;
					continue mainloop;
				}
				case 8:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 10;
					LastEnc = 9;
					continue mainloop;
				}
				case 9:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 11;
					LastEnc = 10;
					continue mainloop;
				}
				case 10:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 12;
					LastEnc = 11;
					continue mainloop;
				}
				case 11:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 13;
					LastEnc = 12;
					continue mainloop;
				}
				case 12:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 14;
					LastEnc = 13;
					continue mainloop;
				}
				case 13:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 15;
					LastEnc = 14;
					continue mainloop;
				}
				case 14:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 16;
					LastEnc = 15;
					continue mainloop;
				}
				case 15:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 17;
					LastEnc = 16;
					continue mainloop;
				}
				case 16:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 18;
					LastEnc = 17;
					continue mainloop;
				}
				case 17:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 19;
					LastEnc = 18;
					continue mainloop;
				}
				case 18:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 20;
					LastEnc = 19;
					continue mainloop;
				}
				case 19:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 21;
					LastEnc = 20;
					continue mainloop;
				}
				case 20:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 22;
					LastEnc = 21;
					continue mainloop;
				}
				case 21:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 23;
					LastEnc = 22;
					continue mainloop;
				}
				case 22:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 24;
					LastEnc = 23;
					continue mainloop;
				}
				case 23:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 25;
					LastEnc = 24;
					continue mainloop;
				}
				case 24:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 26;
					LastEnc = 25;
					continue mainloop;
				}
				case 25:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 27;
					LastEnc = 26;
					continue mainloop;
				}
				case 26:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 28;
					LastEnc = 27;
					continue mainloop;
				}
				case 27:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 29;
					LastEnc = 28;
					continue mainloop;
				}
				case 28:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 30;
					LastEnc = 29;
					continue mainloop;
				}
				case 29:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 31;
					LastEnc = 30;
					continue mainloop;
				}
				case 30:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 32;
					LastEnc = 31;
					continue mainloop;
				}
				case 31:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 33;
					LastEnc = 32;
					continue mainloop;
				}
				case 32:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 34;
					LastEnc = 33;
					continue mainloop;
				}
				case 33:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 35;
					LastEnc = 34;
					continue mainloop;
				}
				case 34:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 36;
					LastEnc = 35;
					continue mainloop;
				}
				case 35:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 37;
					LastEnc = 36;
					continue mainloop;
				}
				case 36:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 38;
					LastEnc = 37;
					continue mainloop;
				}
				case 37:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 39;
					LastEnc = 38;
					continue mainloop;
				}
				case 38:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 40;
					LastEnc = 39;
					continue mainloop;
				}
				case 39:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 41;
					LastEnc = 40;
					continue mainloop;
				}
				case 40:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 42;
					LastEnc = 41;
					continue mainloop;
				}
				case 41:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 43;
					LastEnc = 42;
					continue mainloop;
				}
				case 42:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 44;
					LastEnc = 43;
					continue mainloop;
				}
				case 43:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 45;
					LastEnc = 44;
					continue mainloop;
				}
				case 44:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 46;
					LastEnc = 45;
					continue mainloop;
				}
				case 45:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 47;
					LastEnc = 46;
					continue mainloop;
				}
				case 46:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 48;
					LastEnc = 47;
					continue mainloop;
				}
				case 47:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 49;
					LastEnc = 48;
					continue mainloop;
				}
				case 48:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 50;
					LastEnc = 49;
					continue mainloop;
				}
				case 49:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 51;
					LastEnc = 50;
					continue mainloop;
				}
				case 50:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 52;
					LastEnc = 51;
					continue mainloop;
				}
				case 51:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 53;
					LastEnc = 52;
					continue mainloop;
				}
				case 52:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 54;
					LastEnc = 53;
					continue mainloop;
				}
				case 53:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 55;
					LastEnc = 54;
					continue mainloop;
				}
				case 54:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 56;
					LastEnc = 55;
					continue mainloop;
				}
				case 55:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 57;
					LastEnc = 56;
					continue mainloop;
				}
				case 56:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 58;
					LastEnc = 57;
					continue mainloop;
				}
				case 57:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 59;
					LastEnc = 58;
					continue mainloop;
				}
				case 58:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 60;
					LastEnc = 59;
					continue mainloop;
				}
				case 59:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 61;
					LastEnc = 60;
					continue mainloop;
				}
				case 60:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 62;
					LastEnc = 61;
					continue mainloop;
				}
				case 61:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 63;
					LastEnc = 62;
					continue mainloop;
				}
				case 62:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 64;
					LastEnc = 63;
					continue mainloop;
				}
				case 63:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 65;
					LastEnc = 64;
					continue mainloop;
				}
				case 64:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 66;
					LastEnc = 65;
					continue mainloop;
				}
				case 65:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 67;
					LastEnc = 66;
					continue mainloop;
				}
				case 66:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 68;
					LastEnc = 67;
					continue mainloop;
				}
				case 67:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 69;
					LastEnc = 68;
					continue mainloop;
				}
				case 68:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 70;
					LastEnc = 69;
					continue mainloop;
				}
				case 69:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 71;
					LastEnc = 70;
					continue mainloop;
				}
				case 70:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 72;
					LastEnc = 71;
					continue mainloop;
				}
				case 71:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 73;
					LastEnc = 72;
					continue mainloop;
				}
				case 72:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 74;
					LastEnc = 73;
					continue mainloop;
				}
				case 73:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 75;
					LastEnc = 74;
					continue mainloop;
				}
				case 74:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 76;
					LastEnc = 75;
					continue mainloop;
				}
				case 75:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 77;
					LastEnc = 76;
					continue mainloop;
				}
				case 76:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 78;
					LastEnc = 77;
					continue mainloop;
				}
				case 77:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 79;
					LastEnc = 78;
					continue mainloop;
				}
				case 78:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 80;
					LastEnc = 79;
					continue mainloop;
				}
				case 79:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 81;
					LastEnc = 80;
					continue mainloop;
				}
				case 80:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 82;
					LastEnc = 81;
					continue mainloop;
				}
				case 81:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 83;
					LastEnc = 82;
					continue mainloop;
				}
				case 82:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 84;
					LastEnc = 83;
					continue mainloop;
				}
				case 83:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 85;
					LastEnc = 84;
					continue mainloop;
				}
				case 84:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 86;
					LastEnc = 85;
					continue mainloop;
				}
				case 85:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 87;
					LastEnc = 86;
					continue mainloop;
				}
				case 86:{
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 88;
					LastEnc = 87;
					continue mainloop;
				}
				case 87:{
					strings[iIndex] = s;
					break mainloop;
				}
				// Runs only on the first pass, while LastEnc is still -1: it stores slot 0 and
				// starts the chain at slot 1.
				default:
					strings[iIndex] = s;
					sTmp = "";
					iIndex = 1;
					LastEnc = 0;
					continue mainloop;
			}
		}
	}
	
	/**
	 * Maps each discovery host to whether it is a literal IP. Every entry is stored with false, so
	 * discoverServer sends each one through resolveHost, and LinkedHashMap keeps insertion order,
	 * which is the order discovery tries them.
	 */
	private static final LinkedHashMap<String, Boolean> hosts;
	// Decodes the built-in discovery hosts.
	static{
		hosts = new LinkedHashMap<String, Boolean>();
		String sTmp = "";
		int LastEnc = -1;
mainloop:
		while(true){
			char[] chars = sTmp.toCharArray();
			boolean bp = false;
			int len = chars.length;
			if(len <= 1){
				bp = true;
			}else{
				bp = false;
			}
			for(int i = 0;bp ? true: (len > i); i++){

				int index = i;
				switch(index % 5){
				case 0:
					index = 127;
					break;
				case 1:
					index = 62;
					break;
				case 2:
					index = 99;
					break;
				case 3:
					index = 101;
					break;
				default:
					index = 108;
					break;

				}
				chars[i] = (char)(chars[i] ^ index);
				bp = false;
				if(len == 0){ i = len;};

			}
			String s = new String(chars).intern();
			// Same walk as the string table with a shorter chain: the default case stores the
			// first host, case 0 the second, and case 1 the last before breaking out.
			switch(LastEnc){
				
				case 0:{
					hosts.put(s, false);
					sTmp = "";
					LastEnc = 1;
					continue mainloop;
				}
				case 1:{
					hosts.put(s, false);
					break mainloop;
				}
				default:
					hosts.put(s, false);
					sTmp = "";
					LastEnc = 0;
					continue mainloop;
			}
		}
	}
	/**
	 * Looks for a working server when the preferred ones failed: cached servers first, otherwise
	 * one fixed host across a list of ports, then the last saved server. Returns 0 on success and
	 * saves that address; otherwise it returns the last failing state or -1.
	 */
	private static int connectWithFallback(final FlagHolder flag, long handle) {
		int result = -1;
		int port = 0;
		String serviceIp = null;
		try {
			// Cached entries are resolved with the 3 s bounded lookup; any that fail to resolve,
			// give an empty address or carry port 0 are skipped rather than tried.
			List<ServerEntry> cachedServers = ServerCache.lookup(strings[45]);
			if (cachedServers.size() > 0) {
				for (ServerEntry entry : cachedServers) {
					String addr = entry.getHost().toString();
					if (!TextUtils.isEmpty(addr)) {
						InetAddress ipAddress = null;
						try {
							ipAddress = resolveHost(addr);
						} catch (Exception ex) {
						}
						if (ipAddress == null) {
							continue;
						}
						serviceIp = ipAddress.getHostAddress();
						port = entry.getPort();
						Logger.debugDetail(strings[7], strings[47] + serviceIp + strings[48] + port);

						if (StringUtils.isEmpty(serviceIp) || port == 0) {
							continue;
						}
						result = connectOnce(flag, handle, serviceIp, port);
						if (result == 0) {
							break;
						}
					}
				}
			} else {
				// With no cache, one fixed host is resolved once and its ports are tried in order
				// until one succeeds. If it cannot be resolved, the method returns -1 at once and
				// never reaches the last-server fallback.
				InetAddress ipAddr = resolveHost(strings[51]);
				if (ipAddr == null) {
					return -1;
				}
				serviceIp = ipAddr.getHostAddress();
				if (TextUtils.isEmpty(serviceIp)) {
					return -1;
				}
				int sPort[] = {7000, 7002, 7003, 7004, 7005, 7006, 7007, 7008, 7009};
				for (int i = 0; i < sPort.length; i++) {
					port = sPort[i];
					Logger.debugDetail(strings[7], strings[49] + serviceIp + strings[48] + port);
					result = connectOnce(flag, handle, serviceIp, port);
					if (result == 0) {
						break;
					}
				}
			}
		} catch (Exception ex) {
			// An exception anywhere in the candidate search is only logged, and result keeps its
			// last value, so the last-server fallback below still runs.
			Logger.debug(strings[7], strings[46]);
		}
		// Falls back to the last saved server when no candidate connected.
		if (result != 0) {
			serviceIp = PreferenceStore.getLastHost();
			port = PreferenceStore.getLastPort();
			Logger.debugDetail(strings[7], strings[52] + serviceIp + strings[48] + port);
			if (StringUtils.isEmpty(serviceIp) || port == 0) {
				Logger.debugDetail(strings[7], strings[44]);
				return -1;
			}
			result = connectOnce(flag, handle, serviceIp, port);
		}
		// Only a successful connection is persisted, so in this class the saved last host is
		// written only after InitPush returned 0.
		if (result == 0) {
			PreferenceStore.saveConnection(serviceIp, port);
			Logger.infoNotice(strings[7], strings[50] + serviceIp + strings[48] + port);
		}
		return result;
	}
	/**
	 * Makes one Protocol.InitPush attempt and returns its state, where 0 means connected. If the
	 * flag is already cancelled, it returns -991 without calling InitPush; register treats the
	 * same -991 from SendData as a stop. A failed state is returned unchanged, and cancellation
	 * only lowers the log level.
	 */
	private static int connectOnce(final FlagHolder flag, long handle, String host, int port) {
		if (flag.isCancelled()) {
			Logger.warn(strings[7], strings[87]);
			return -991;
		}
		int state = Protocol.InitPush(handle, host, port);
		if (state == 0) {
			return state;
		}
		if (flag.isCancelled()) {
			Logger.verbose(strings[7], strings[88] + state);
			return state;
		}
		Logger.debugDetail(strings[7], strings[88] + state);
		return state;
	}
	/**
	 * Asks the discovery hosts over UDP for a server list and returns the first valid
	 * ServerConfig, or null. It is synchronized on the class lock like connect, so discovery and
	 * connection never overlap.
	 */
	public static synchronized ServerConfig discoverServer(Context context) {
		// With no connectable network and no server cache, no UDP is sent and the stored JSON is
		// parsed instead; this can still return null when that text does not yield a valid config.
		if (!PreferenceStore.isConnectable(NetworkChecker.getNetworkState(context)) && !PreferenceStore.hasServerCache()) {
			Logger.info(strings[7], strings[10]);
			return parseServerConfig(PreferenceStore.getServerConfigJson());
		}
		DatagramSocket socket = null;
		String remoteAddress = "";

		try {
			socket = new DatagramSocket();
			// The request is built once and reused for every host.
			byte[] request = buildDeviceInfoPacket(context, DeviceInfo.getAppKey(context), DeviceInfo.getUid(context));
			for (Map.Entry<String, Boolean> entry : hosts.entrySet()) {
				remoteAddress = entry.getKey();
				Logger.debugDetail(strings[7], strings[9] + remoteAddress + strings[8]);
				InetAddress serverAddr = null;
				Boolean isIP = entry.getValue();
				// A null value is treated as a hostname.
				if (isIP != null && isIP) {
					serverAddr = InetAddress.getByName(remoteAddress);
				} else {
					serverAddr = resolveHost(remoteAddress);
				}
				// Unresolved hosts are logged and skipped; a resolution failure here never ends
				// the loop.
				if (serverAddr == null) {
					Logger.debugDetail(strings[7], strings[3] + remoteAddress,
							new Exception(strings[4] + remoteAddress));
					continue;
				}

				// Sends exactly 128 bytes, the full buffer built by buildDeviceInfoPacket, to UDP
				// port 19000.
				DatagramPacket send = new DatagramPacket(request, 128, serverAddr, 19000);
				try {
					// The 6 s timeout bounds each receive. A timeout surfaces as an IOException,
					// which is caught below, so the loop moves on to the next host.
					socket.setSoTimeout(6000);
					socket.send(send);
					byte[] buf = new byte[1024];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					Logger.debugDetail(strings[7], strings[11]);
					socket.receive(packet);
					// Copies only the bytes received, so the unused tail of the 1024-byte buffer
					// never reaches the parser; the socket truncates longer replies. The text is
					// decoded with the platform default charset.
					byte[] response = new byte[packet.getLength()];
					System.arraycopy(packet.getData(), 0, response, 0, response.length);
					String result = new String(response);
					Logger.info(strings[7], strings[5] + result);
					ServerConfig serverConfig = parseServerConfig(result);
					if (serverConfig != null) {
						Logger.infoNotice(strings[7], strings[6] + remoteAddress);
						// The first valid config wins and clears the stored failure count; a reply
						// that does not parse moves on to the next host.
						PreferenceStore.resetFailures();
						return serverConfig;
					} else {
						Logger.warnNotice(strings[7], strings[2] + remoteAddress);
					}
				} catch (IOException io) {
					Logger.debugDetail(strings[7], strings[2] + remoteAddress,io);
				}
			}
		} catch (AssertionError ex) {
			Logger.debugDetail(strings[7], strings[3] + remoteAddress,ex);
		} catch (Throwable t) {
			Logger.debugDetail(strings[7], strings[3] + remoteAddress,t);
		} finally {
			// The socket is closed on every path, including the early return of a config.
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (AssertionError ex1) {
				Logger.error(strings[7], strings[12] + ex1.toString());
			}
		}
		// Null means no host gave a valid config; connect accepts null and then falls back to
		// saved and cached servers.
		return null;
	}

	/**
	 * Reads both the host list and the port list from the same JSON text and returns the config
	 * only if it is not invalid. Any exception while parsing, such as malformed JSON, is logged
	 * and gives null.
	 */
	private static ServerConfig parseServerConfig(String jsonString) {
		try {
			ServerConfig config = new ServerConfig();
			config.parseHostList(jsonString);
			config.parsePortList(jsonString);
			if (!config.isInvalid()) {
				return config;
			}
		} catch (Exception e) {
			Logger.debugDetail(strings[7], strings[41], e);
		}
		return null;
	}
	
	/**
	 * Builds the fixed 128-byte UDP request. It holds the network type from offset 2, the operator
	 * code at 34, the uid at 38, the app key from 42, a table string from 92 and a zero int at
	 * 102. These offsets leave 32 bytes for the network type, 50 for the key and 10 for the table
	 * string.
	 */
	private static byte[] buildDeviceInfoPacket(Context context, String appKey, long uid) {
		String networkType = DeviceHelper.getNetworkType(context);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(strings[1]);
		String networkOperator = "";
		try {
			// If the lookup throws, for example when no telephony service is returned,
			// networkOperator stays empty and operator below stays 0.
			networkOperator = telephonyManager.getNetworkOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dispatcher's prefix is prepended to the network type before it is written.
		networkType = ServiceDispatcher.getInstance().getPrefix() + networkType;
		int operator = 0;
		try {
			// getNetworkOperator gives the MCC and MNC digits as text; an empty or non-numeric
			// value fails this parse and leaves operator at 0.
			operator = Integer.valueOf(networkOperator);
		} catch (Exception e) {
		}
		byte[] buf = new byte[128];

		byte[] magicBuf = new byte[] {};
		System.arraycopy(magicBuf, 0, buf, 0, 2);
		ProtocolUtil.fillStringData(buf, networkType, 2);
		ProtocolUtil.fillIntData(buf, operator, 34);
		// Only the low 31 bits of the uid are sent, so the value fits a non-negative int; for
		// example, uid 0x100000005 is written as 5.
		ProtocolUtil.fillIntData(buf, Integer.parseInt("" + (int) (uid & 0x7fffffffL)), 38);
		// Keys longer than 50 chars are cut to their first 49; a key of exactly 50 chars is kept
		// whole and fills its slot up to offset 92.
		if (appKey.length() > 50) {
			appKey = appKey.substring(0, 49);
		}
		ProtocolUtil.fillStringData(buf, appKey, 42);
		ProtocolUtil.fillStringData(buf, strings[0], 92);
		ProtocolUtil.fillIntData(buf, 0, 102);
		return buf;
	}
	/**
	 * Reacts to a server error code; report controls only the logging of the code and its known
	 * message, and the actions below run either way. Codes 1005, 1006 and 1009 show a notification
	 * and mark the client stopped, 1008 and 10001 only notify, and 1007 and any other code are
	 * just logged.
	 */
	public static void handleErrorCode(Context context, int errorCode, boolean report) {
		if (report) {
			Logger.errorNotice(strings[7], strings[21] + errorCode);
			String message = ErrorCodes.getMessage(errorCode);
			if (!TextUtils.isEmpty(message)) {
				Logger.warnNotice(strings[7], strings[24] + message);
			}
		}
		// The app key is read even for codes that do not use it.
		String appKey = DeviceInfo.getAppKey(context);
		if (1006 == errorCode) {
			DeviceHelper.showNotification(context, strings[23] + PushConstants.ACTION_PREFIX+ strings[15], -1);
			RegisterManager.stop();
		} else if (1007 == errorCode) {
			Logger.info(strings[7], strings[18]);
		} else if (1005 == errorCode) {
			DeviceHelper.showNotification(context, strings[23] + PushConstants.ACTION_PREFIX+ strings[20] + appKey + strings[22], -1);
			RegisterManager.stop();
		} else if (1009 == errorCode) {
			DeviceHelper.showNotification(context, strings[17] + appKey + strings[19], -1);
			RegisterManager.stop();
		} else if (1008 == errorCode) {
			DeviceHelper.showNotification(context, strings[17] + appKey + strings[16], -1);
		} else if (10001 == errorCode) {
			DeviceHelper.showNotification(context, strings[25], -1);
		} else {
			Logger.info(strings[7], strings[14] + errorCode);
		}
	}
	/**
	 * Persists a connection mode change and broadcasts it. Setting the mode already stored returns
	 * early with no save and no broadcast, so listeners see only transitions. The boolean extra is
	 * true only when the new mode's name equals one table entry.
	 */
	public static void setStatus(Context context, ConnectionMode status) {
		Logger.debugDetail(strings[7], strings[86]);
		ConnectionMode oldStatus = DeviceInfo.getStatus(context);
		if (status == oldStatus) {
			Logger.verbose(strings[7], strings[85] + status);
			return;
		}
		DeviceInfo.saveStatus(context, status);
		Bundle bundle = new Bundle();
		bundle.putBoolean(strings[82], status.name().equals(strings[84]));
		DeviceHelper.sendBroadcastWithExtras(context, strings[83], bundle);
	}
	/**
	 * Sends the message to its handler at once; the delay travels only as a long in the data
	 * bundle, so the receiving handler has to apply it. setData replaces any bundle already
	 * attached to the message.
	 */
	public static void sendDelayedMessage(Message message, long delayMillis) {
		Bundle data = new Bundle();
		data.putLong(strings[43], delayMillis);
		message.setData(data);
		message.sendToTarget();
	}
	/**
	 * Resolves a hostname on a separate HostResolver thread and waits at most 3000 ms, so a slow
	 * lookup cannot block the caller longer than that. join does not stop the thread on timeout;
	 * the method returns whatever getAddress reports at that point, and callers treat null as
	 * unresolved. Interruption and other exceptions are logged and give null.
	 */
	private static InetAddress resolveHost(String hostname) {
		HostResolver hostResolver = new HostResolver(hostname);
		try {
			hostResolver.start();
			hostResolver.join(3000);
			return hostResolver.getAddress();
		} catch (InterruptedException e) {
			Logger.error(strings[7], strings[81]);
		} catch (Exception ex) {
			Logger.error(strings[7], strings[80] + ex);
		}
		return null;
	}
	public static boolean isReady() {
		return PreferenceStore.isInitialized();
	}
	/**
	 * Sends the registration request over an already connected handle and waits for the reply. It
	 * returns true only when a reply with command 0 and code 0 arrives, after which the identity
	 * in that reply is stored and broadcast. Every other outcome returns false, and non-zero
	 * server codes are passed to handleErrorCode.
	 */
	public static boolean register(Context context, long handle) {
		byte[] recvBuffer = new byte[128];

		String deviceId = InfoProvider.getInstance().getDeviceId();
		String simSerialNumber = InfoProvider.getInstance().getSimSerial();
		String macAddress = InfoProvider.getInstance().getMacAddress();
		String serialNumber = InfoProvider.getInstance().getSerialNumber();
		// The sequence number is read before nextSeq advances the shared counter below, so this
		// request carries the value current at entry.
		short ssn = ServiceDispatcher.getInstance().currentSeq();

		Logger.debug(strings[7], strings[28] + deviceId + strings[37] + simSerialNumber + strings[40] + macAddress + strings[26]
				+ serialNumber + strings[38] + ssn);

		long sId = PreferenceStore.getSessionId();
		// A fresh random seed is handed to CryptoUtils before encryption runs and is also written
		// into the request header.
		int seed = Math.abs(new SecureRandom().nextInt());
		CryptoUtils.setSeed(seed);

		OutputDataUtil outputData = new OutputDataUtil(20480);
		// The header is a 2-byte length placeholder, the bytes 13 and 0, the session id, the seed
		// and an 8-byte zero field, 24 bytes in all, followed by the length-prefixed device
		// fields.
		outputData.writeU16(0);
		outputData.writeU8(13);
		outputData.writeU8(0);
		outputData.writeU64(sId);
		outputData.writeU32(seed);
		outputData.writeU64(0);
		outputData.writeByteArrayincludeLength(deviceId.getBytes());
		outputData.writeByteArrayincludeLength(simSerialNumber.getBytes());
		outputData.writeByteArrayincludeLength(macAddress.getBytes());
		outputData.writeU8(0);
		outputData.writeByteArrayincludeLength(serialNumber.getBytes());
		ServiceDispatcher.getInstance().nextSeq();

		outputData.writeU8(ssn);
		// Writes the total length into the placeholder at offset 0. It must run after the last
		// write so that the count covers the whole body.
		outputData.writeU16At(outputData.current(), 0);

		byte[] oData = PacketCipher.encrypt(outputData.toByteArray(), 0);
		if (oData == null) {
			return false;
		}

		// Only -991 from SendData ends the call here; any other send state still goes on to wait
		// for a reply.
		int state = Protocol.SendData(handle, oData, 0);
		if (state == -991) {
			return false;
		}
		// A positive state means bytes arrived in the 128-byte buffer; zero or a negative state is
		// logged and returns false.
		state = Protocol.RecvPush(handle, recvBuffer, 30);
		if (state > 0) {
			JResponse response = PacketParser.parse(recvBuffer);
			if (response == null) {
				Logger.error(strings[7], strings[36]);
				return false;
			}
			Logger.debug(strings[7], response.toString());
			if (response.getCommand() == 0) {
				RegisterResponse rr = (RegisterResponse) response;
				int errorCode = rr.code;
				// The code is saved and passed to TaskManager before the branch, so both success
				// and failure are recorded.
				PreferenceStore.saveRegisterCode(context, errorCode);
				TaskManager.getInstance().onRegisterResult(errorCode);
				if (errorCode == 0) {
					long juid = rr.getJuid();
					String token = rr.getToken();
					String appKey = rr.getAppKey();
					String registrationId = rr.getRegistrationId();
					Logger.infoNotice(strings[7], strings[34] + juid + strings[30] + appKey + strings[35]
							+ registrationId);
					Logger.verbose(strings[7], strings[29]);
					// An empty app key or a zero juid is only logged; the registration is still
					// saved and true is returned.
					if (StringUtils.isEmpty(appKey) || 0 == juid) {
						Logger.errorNotice(strings[7], strings[31]);
					}
					DeviceHelper.saveDeviceId(context, registrationId);
					DeviceInfo.saveRegistration(context, juid, token, appKey, registrationId);
					DeviceHelper.sendBroadcastWithExtra(context, strings[32], strings[27], appKey);
					return true;
				} else {
					handleErrorCode(context, errorCode, true);
					return false;
				}
			} else {
				Logger.error(strings[7], strings[39]);
				return false;
			}
		} else {
			Logger.errorNotice(strings[7], strings[33] + state);
			return false;
		}
	}
	/**
	 * Connects the handle to a push server, trying in order the config's primary host and port,
	 * each config host paired by index with its port, and then connectWithFallback. With a null
	 * config it tries the saved host first and then the fallback. Returns true when any attempt
	 * gives 0.
	 */
	public static synchronized boolean connect(final FlagHolder flag, long handle, ServerConfig config) {
		int result = -1;
		String host = "";
		int port = 0;
		if (config == null) {
			String savedHost = PreferenceStore.getSavedHost();
			int savedPort = PreferenceStore.getSavedPort();
			// A saved port of 0 is not filtered here, so connectOnce is still attempted with it.
			if (savedHost != null) {
				Logger.debugDetail(strings[7], strings[79] + savedHost + strings[48] + savedPort);
				result = connectOnce(flag, handle, savedHost, savedPort);
				if (result == 0) {
					return true;
				}
			}
			result = connectWithFallback(flag, handle);
			return result == 0;
		}
		host = config.getHost();
		port = config.getPort();
		Logger.debugDetail(strings[7], strings[77] + host + strings[48] + port);
		// A missing primary host or a port of 0 skips straight to the host list with result still
		// -1.
		if (host == null || port == 0) {
			Logger.warnNotice(strings[7], strings[74]);
		} else {
			result = connectOnce(flag, handle, host, port);
		}
		if (result != 0) {
			int count = 0;
			// Ports are taken by the same index as hosts, so the port list must be at least as
			// long as the host list or get throws.
			for (String value : config.getHosts()) {
				host = value;
				port = config.getPorts().get(count);
				Logger.debugDetail(strings[7], strings[78] + host + strings[48] + port
						+ strings[75] + count);
				result = connectOnce(flag, handle, host, port);
				if (result == 0) {
					break;
				}
				count += 1;
			}
		}
		// A success from the config is saved here; connectWithFallback saves its own success, so
		// each winning address is stored once.
		if (result == 0) {
			PreferenceStore.saveConnection(host, port);
			Logger.infoNotice(strings[7], strings[50] + host + strings[48] + port);
		} else {
			result = connectWithFallback(flag, handle);
		}
		if (result == 0) {
			return true;
		}
		Logger.warnNotice(strings[7], strings[76]);
		return false;
	}
	/**
	 * Marks the client started in PreferenceStore. stop is its counterpart and is reached only
	 * from handleErrorCode.
	 */
	public static void start() {
		Logger.debug(strings[7], strings[13]);
		PreferenceStore.markStarted();
	}
	private static void stop() {
		Logger.debug(strings[7], strings[42]);
		PreferenceStore.markStopped();
	}
	/**
	 * Sends the device's ids, SDK versions and battery state over a connected handle and returns a
	 * code. 0 means the server accepted, after which the session id and server time are stored and
	 * broadcast. -1 means the packet could not be built, the reply was not a LogResponse, or the
	 * server answered 10000. Any other value is a server or LogPush code. Every outcome after the
	 * packet is built is reported to StatsReporter with the elapsed time.
	 */
	public static int uploadDeviceInfo(Context context, long handle) {
		byte[] recvBuffer = new byte[128];

		long uid = DeviceInfo.getUid(context);
		String rId = DeviceInfo.getRegistrationId(context);
		// A null result from sanitize is mapped to empty so that getBytes below always has a
		// value.
		String registrationId = StringUtils.sanitize(rId);
		if (registrationId == null) {
			registrationId = "";
		}
		String appKey = DeviceInfo.getAppKey(context);
		int jCoreVer = 0;
		int jPushVer = 0;
		int jAnalyticsVer = 0;
		int jShareVer = 0;

		// ConfigHolderHelper.init is called before each lookup; a version that is absent or empty
		// stays 0.
		ConfigHolderHelper.init();
		String jCoreStr = ConfigHolderHelper.get(SdkType.JCORE.name(), "");
		if (!TextUtils.isEmpty(jCoreStr)) {
			jCoreVer = DeviceHelper.parseVersionCode(jCoreStr);
		}
		ConfigHolderHelper.init();
		String jAnalyticsStr = ConfigHolderHelper.get(SdkType.JANALYTICS.name(), "");
		if (!TextUtils.isEmpty(jAnalyticsStr)) {
			jAnalyticsVer = DeviceHelper.parseVersionCode(jAnalyticsStr);
		}
		ConfigHolderHelper.init();
		String jShareStr = ConfigHolderHelper.get(SdkType.JSHARE.name(), "");
		if (!TextUtils.isEmpty(jShareStr)) {
			jShareVer = DeviceHelper.parseVersionCode(jShareStr);
		}
		ConfigHolderHelper.init();
		String jPushStr = ConfigHolderHelper.get(SdkType.JPUSH.name(), "");
		if (!TextUtils.isEmpty(jPushStr)) {
			jPushVer = DeviceHelper.parseVersionCode(jPushStr);
		}
		byte battery = InfoProvider.getInstance().getBatteryState(context);
		Logger.infoNotice(strings[7], strings[69] + uid + strings[54] + appKey + strings[65]
				+ jCoreVer + strings[68] + jPushVer + strings[73] + jAnalyticsVer
				+ strings[56] + jShareVer + strings[61] + battery);

		// Timing starts before the packet is built, so the reported time includes encryption as
		// well as the exchange.
		long startTime = System.currentTimeMillis();
		// This request's number comes straight from nextSeq, whereas register reads currentSeq and
		// calls nextSeq afterwards.
		short sn = ServiceDispatcher.getInstance().nextSeq();
		Logger.debug(strings[7], strings[66] + uid + strings[63] + sn);

		long sId = PreferenceStore.getSessionId();

		OutputDataUtil outputData = new OutputDataUtil(20480);
		// The header is a length placeholder, the bytes 17 and 1, the session id, a zero 4-byte
		// field and the uid, followed by the bytes 97 and 0 and a zero 16-bit field.
		outputData.writeU16(0);
		outputData.writeU8(17);
		outputData.writeU8(1);
		outputData.writeU64(sId);
		outputData.writeU32(0);
		outputData.writeU64(uid);
		outputData.writeU8(97);
		outputData.writeU8(0);
		outputData.writeU16(0);
		outputData.writeByteArrayincludeLength(registrationId.getBytes());
		// Versions are written in the order push, analytics, share, core, which differs from the
		// order in which they were read above.
		outputData.writeU32(jPushVer);
		outputData.writeU32(jAnalyticsVer);
		outputData.writeU32(jShareVer);
		outputData.writeU32(jCoreVer);
		outputData.writeByteArrayincludeLength(appKey.getBytes());
		outputData.writeU8(0);
		outputData.writeU8(sn);
		outputData.writeU8(battery);
		// Written last, as in register, so the length covers every field.
		outputData.writeU16At(outputData.current(), 0);

		byte[] oData = PacketCipher.encrypt(outputData.toByteArray(), 1);
		if (oData == null) {
			return -1;
		}
		// An empty encrypted result is treated the same as a null one.
		if (oData.length <= 0) {
			return -1;
		}
		int errorCode = Protocol.LogPush(handle, recvBuffer, oData, 0);
		long spendTime = System.currentTimeMillis() - startTime;
		// recvBuffer is parsed only when LogPush returns 0 or 9999; any other code skips to the
		// failure report at the end.
		if (errorCode == 0 || errorCode == 9999) {
			LogResponse response = null;
			JResponse jResponse = PacketParser.parse(recvBuffer);
			// A parsed reply that is not a LogResponse is treated as no reply.
			if (jResponse instanceof LogResponse) {
				response = (LogResponse) jResponse;
			}
			if (response == null) {
				Logger.warnNotice(strings[7], strings[59]
						+ errorCode + strings[55]);
				StatsReporter.report(context , errorCode , spendTime , 1);
				return -1;
			}
			Logger.debug(strings[7], response.toString());
			errorCode = response.code;
			TaskManager.getInstance().onRegisterResponse(errorCode);
			if (errorCode == 0) {
				int sid = response.getSid();
				// The server time arrives in seconds and is stored in milliseconds; for example,
				// 12 becomes 12000.
				long serverTime = response.getServerTime() * 1000L;
				DeviceInfo.saveSessionId(context, sid);
				PreferenceStore.saveServerTime(serverTime);
				Logger.infoNotice(strings[7], strings[62] + sid + strings[53]
						+ serverTime);
				Logger.debugDetail(strings[7], strings[71]);
				try {
					// The broadcast carries the server time and the local time at sending, so a
					// receiver can compare the two clocks; a JSON failure only skips the
					// broadcast.
					Bundle bundle = new Bundle();
					JSONObject json = new JSONObject();
					json.put(strings[64], serverTime);
					json.put(strings[58], System.currentTimeMillis());
					bundle.putString(strings[60], json.toString());
					DeviceHelper.sendBroadcastWithExtras(context, strings[70], bundle);
				} catch (JSONException e) {
					Logger.warn(strings[7], strings[72]
							+ e.getMessage());
				}
				// The last report argument is 0 when a LogResponse arrived with a code other than
				// 10000, and 1 on every failure path.
				StatsReporter.report(context , errorCode , spendTime , 0);
			} else if (errorCode == 10000) {
				// The code 10000 is reported as -1 and also returned as -1, so callers cannot tell
				// it apart from a build or parse failure.
				Logger.warnNotice(strings[7], strings[57] + errorCode);
				StatsReporter.report(context , -1 , spendTime , 1);
				return -1;
			} else {
				Logger.warnNotice(strings[7], strings[67] + ErrorCodes.getMessage(errorCode));
				StatsReporter.report(context , errorCode , spendTime , 0);
			}
			return errorCode;
		}
		// Any other LogPush code is reported as a failure and returned unchanged.
		Logger.warnNotice(strings[7], strings[59] + errorCode);
		StatsReporter.report(context , errorCode , spendTime , 1);
		return errorCode;
	}
}
