// Stand-in for the com.youdu.okhttp library (not served by any registry): sends requests with OkHttp, parses the
// JSON answer with Gson into the handle's class and calls the listener on the Android main thread.
package com.youdu.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.youdu.okhttp.listener.DisposeDataHandle;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonOkHttpClient {
    // one client; it uses the JVM's default ProxySelector (http.proxyHost / http.proxyPort)
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static Call get(Request request, DisposeDataHandle handle) {
        return send(request, handle);
    }

    public static Call post(Request request, DisposeDataHandle handle) {
        return send(request, handle);
    }

    private static Call send(Request request, final DisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handle, e, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliver(handle, "HTTP " + response.code() + " " + body, false);
                        return;
                    }
                    Object answer = new Gson().fromJson(body, handle.mClass);
                    deliver(handle, answer, answer != null);
                } catch (Exception e) {
                    deliver(handle, e, false);
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    // every parsed answer goes to onSuccess, whatever its retCode
    private static void deliver(final DisposeDataHandle handle, final Object result, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handle.mListener == null) {
                    return;
                }
                if (ok) {
                    handle.mListener.onSuccess(result);
                } else {
                    handle.mListener.onFailure(result);
                }
            }
        });
    }
}
