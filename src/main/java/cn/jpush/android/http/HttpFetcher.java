/*
 * Fetches HTTP resources with retries. requestWithRetry sends GET requests through HttpUtils and
 * returns the response. downloadBytes wraps download, which reads a body over HttpURLConnection
 * with growing back-off and checks it against the declared length. Both paths set the same two
 * request headers, and on SDK levels below 8 they set a system property before connecting. Log
 * tags and messages come from the strings table, which the static initializer fills once at class
 * load and which no method changes.
 */
package cn.jpush.android.http;

import android.os.Build;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpFetcher {
	
	/**
	 * Holds twenty entries filled by the static block; slot 1 is the log tag in every Logger call.
	 */
	private static final String[] strings;
	static {
      String[] strArr = new String[20];
      String str = "";
      char[] ab;
      int i = 0;
      // i1 is the state and starts at -1. The default case stores slot 0 and moves to state 0 with
      // i=1; each state k stores slot k+1. State 18 stores slot 19, publishes the array and leaves
      // the labeled loop.
      int i1 = -1;
      decode:
      while (true) {
           ab = str.toCharArray();
           int j = ab.length;
           int m = 0;
           // a string of at most one char always gets its first char decoded
           boolean decodeFirst = j <= 1;
           while (decodeFirst || m < j) {
              decodeFirst = false;
              char c = ab[m];
              int n;
              // Each char is XORed with a key that cycles every five positions, so index 7 takes 7
              // % 5 = 2 and key 18; applying the same key again restores the char.
              switch (m % 5) {
                 case 0:
                    n = 111;
                    break;
                 case 1:
                    n = 109;
                    break;
                 case 2:
                    n = 18;
                    break;
                 case 3:
                    n = 77;
                    break;
                 default:
                    n = 1;
              }
              ab[m] = (char) (c ^ n);
              m++;
           }
        str = new String(ab).intern();
        switch (i1) {
              case 0:
                 strArr[i] = str;
                 str = "";
                 i1 = 1;
                 i = 2;
                 break;
              case 1:
                 strArr[i] = str;
                 str = "";
                 i1 = 2;
                 i = 3;
                 break;
              case 2:
                 strArr[i] = str;
                 str = "";
                 i1 = 3;
                 i = 4;
                 break;
              case 3:
                 strArr[i] = str;
                 str = "";
                 i1 = 4;
                 i = 5;
                 break;
              case 4:
                 strArr[i] = str;
                 str = "";
                 i1 = 5;
                 i = 6;
                 break;
              case 5:
                 strArr[i] = str;
                 str = "";
                 i1 = 6;
                 i = 7;
                 break;
              case 6:
                 strArr[i] = str;
                 str = "";
                 i1 = 7;
                 i = 8;
                 break;
              case 7:
                 strArr[i] = str;
                 str = "";
                 i1 = 8;
                 i = 9;
                 break;
              case 8:
                 strArr[i] = str;
                 str = "";
                 i1 = 9;
                 i = 10;
                 break;
              case 9:
                 strArr[i] = str;
                 str = "";
                 i1 = 10;
                 i = 11;
                 break;
              case 10:
                 strArr[i] = str;
                 str = "";
                 i1 = 11;
                 i = 12;
                 break;
              case 11:
                 strArr[i] = str;
                 str = "";
                 i1 = 12;
                 i = 13;
                 break;
              case 12:
                 strArr[i] = str;
                 str = "";
                 i1 = 13;
                 i = 14;
                 break;
              case 13:
                 strArr[i] = str;
                 str = "";
                 i1 = 14;
                 i = 15;
                 break;
              case 14:
                 strArr[i] = str;
                 str = "";
                 i1 = 15;
                 i = 16;
                 break;
              case 15:
                 strArr[i] = str;
                 str = "";
                 i1 = 16;
                 i = 17;
                 break;
              case 16:
                 strArr[i] = str;
                 str = "";
                 i1 = 17;
                 i = 18;
                 break;
              case 17:
                 strArr[i] = str;
                 str = "";
                 i1 = 18;
                 i = 19;
                 break;
              case 18:
                 strArr[i] = str;
                 strings = strArr;
                 break decode;
              default:
                 strArr[i] = str;
                 str = "";
                 i1 = 0;
                 i = 1;
        }
      }
     }

	/**
	 * Makes up to six GET attempts, one initial and five retries, and returns as soon as one
	 * answers 200.
	 */
	public static HttpResponse requestWithRetry(final String uri, int retry, long retryDelay) {
		Logger.info(strings[1], strings[10] + uri);
    
		// Out-of-range delays fall back to 2000 ms, so 100 or 90000 both become 2000.
		if (retryDelay < 200 || retryDelay > 60000) {
			retryDelay = 2000;
        }
		
    HttpResponse res = null;
		int retryCount = 0;
		while (true) {
			try {
        HttpRequest req = new HttpRequest(uri);
        req.setRequestProperty(strings[3], strings[8]);
        req.setRequestProperty(strings[5], strings[0]);

				// Build.VERSION.SDK is a string, so it is parsed before being compared.
				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty(strings[4], strings[7]);
				}
				
        res = HttpUtils.httpGet(null, req);
	      
				int resCode = res.getResponseCode();
        Logger.debug(strings[1], strings[9] + resCode);
        // A non-200 response is kept in res and the loop retries.
        if (resCode == 200) {
	        return res;
        }
			} catch (Exception e) {
        Logger.warn(strings[1], strings[6], e);
      } catch (AssertionError e) {
					Logger.error(strings[1], strings[2] + e.toString());
			}
			
			// The check comes before the increment, so retryCount 0 through 5 gives six attempts
			// and five sleeps.
			if (retryCount >= 5)
				break;
			
			retryCount++;
			
      //try to back off
      try {
        // The delay is fixed between attempts, and an interrupt only cuts one sleep short.
        Thread.sleep(retryDelay);
      } catch (InterruptedException e) {
      }
		}
    
		// Holds the last non-200 response, or null if every attempt threw.
		return res;
	}
	
	/**
	 * Calls download up to maxRetryTimes times, each with its own inner retries. A maxRetryTimes
	 * of 0 or less returns null without trying.
	 */
	public static byte[] downloadBytes(String uri, int retryTimes, long retryDelay,
			int maxRetryTimes) {
        byte[] data = null;
		
		// 重试功能
		for (int tryTimes = 0; tryTimes < maxRetryTimes; tryTimes++) {
			data = download(uri, retryTimes, retryDelay);
			if (data != null)
				break;
		}
        
		return data;
	}
	
	/**
	 * @return byte[]. If null,means download failed
	 */
	private static byte[] download(String uri, int retryTimes, long retryDelay) {
		
		// Counts outside 1..10 become 1, which allows two attempts.
		if (retryTimes <= 0 || retryTimes > 10)
			retryTimes = 1;
		
		if (retryDelay < 200 || retryDelay > 60000) {
			retryDelay = 2000;
        }
		
		Logger.info(strings[1], strings[16] + uri);
		
		byte[] bytesContent = null;
		int resCode = -1;
		long contentLength = 0;
		
		int downloadRetryTimes = 0;
		InputStream urlIs = null;
		HttpURLConnection urlConn = null;
		while (true) {
			try {
				URL url = new URL(uri);
				urlConn = (HttpURLConnection) url.openConnection();
                
				urlConn.setRequestProperty(strings[5], strings[0]);
                
				urlConn.addRequestProperty(strings[3], strings[8]);

				if (Integer.parseInt(Build.VERSION.SDK) < 8) {
					System.setProperty(strings[4], strings[7]);
				}
				
				resCode = urlConn.getResponseCode();
                Logger.debug(strings[1], strings[9] + resCode);
				
				// Breaking here still runs the finally block, so the body is fully read before the
				// stream closes.
				if (resCode == 200) {
					contentLength = urlConn.getContentLength();
					urlIs = urlConn.getInputStream();
					if (urlIs != null) {
						bytesContent = HttpUtils.readInputStream(urlIs);
					}
					break;
				}
			} catch (SSLPeerUnverifiedException e) { // 未认证证书
				// This catch must come before the general Exception catch because it is a
				// subclass; it logs at notice level instead of warn.
				Logger.notice(strings[1], strings[14]);
			} catch (Exception e) {
                Logger.warn(strings[1], strings[6], e);
			} finally {
				// Runs on every attempt, closing the stream and dropping the connection before any
				// retry or return.
				if (urlIs != null) {
					try {
						urlIs.close();
					} catch (IOException e) {
					}
				}
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
            
			// With retryTimes 3, attempts run at counts 0 to 3 and the fourth failure returns
			// null.
			if (downloadRetryTimes >= retryTimes)
				return null;
			
			downloadRetryTimes++;
			
			// Back-off grows linearly: with a 2000 ms delay and three retries, the sleeps are
			// 2000, 4000 and 6000 ms.
			long sleepTime = downloadRetryTimes * retryDelay;
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
		}
        
		// The loop ends only through a 200 break or an early null return, and every branch below
		// except the accepted body yields null.
		if (200 == resCode) {
			try {
				// getContentLength gives -1 when the length is unknown, and -1 passes the check. A
				// declared length of 0 is rejected, and a body shorter than the declared length
				// counts as truncated.
				if (contentLength != 0) {
					if (bytesContent.length < contentLength) {
                        Logger.info(strings[1], strings[13]);
						return null;
					}
				} else {
                    Logger.info(strings[1], strings[17]);
					return null;
				}
			} catch (Exception e) {
                // Catches the NullPointerException thrown when no stream was returned and
                // bytesContent stayed null.
                Logger.warn(strings[1], strings[18], e);
				return null;
			}
		} else if (400 == resCode) {
            Logger.info(strings[1], strings[11] + uri);
			return null;
		} else if (404 == resCode) {
            Logger.info(strings[1], strings[15] + uri);
			return null;
		} else {
            // Any other status is logged with the code and the URI, then yields null.
            Logger.info(strings[1], strings[12] + resCode + strings[19] + uri);
			return null;
		}

		// Holds the full body once its length matched or was unknown.
		return bytesContent;
	}
}
