// Stand-in for the com.youdu.okhttp library (not served by any registry): builds the OkHttp requests.
package com.youdu.okhttp.request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonRequest {

    // a urlencoded form POST; params may be null
    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    // multipart: each file part named by its key, with the file's name as filename
    public static Request createMultiPostRequest(String url, RequestParams params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.fileParamsMap.entrySet()) {
            File file = (File) e.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        }
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
