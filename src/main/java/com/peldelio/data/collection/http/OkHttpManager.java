/*
 * Keeps one OkHttpClient, with 15 s connect and write timeouts, a 30 s read timeout and
 * HttpHeaderInterceptor, and uses it to POST JSON strings to a URL. uploadData enqueues the call
 * and reports to the given Callback on OkHttp's worker threads. uploadDataSync blocks the calling
 * thread and returns the Response. Both go through FirebasePerfOkHttpClient, which wraps the call
 * for Firebase Performance Monitoring.
 */
package com.peldelio.data.collection.http;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {
    private OkHttpClient mHttpClient;

    private static OkHttpManager mInstance;
    private final static Object lock = new Object();

    public static OkHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                mInstance = new OkHttpManager();
            }
        }
        return mInstance;
    }

    private OkHttpManager() {
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient
                    .Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HttpHeaderInterceptor())
                    .build();
        }
    }

    public void uploadData(String url, String json, Callback callback) {
        // The media type's utf-8 charset makes OkHttp encode the json string as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request
                .Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = mHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, callback);
    }

    /**
     * A null result means there is no client or an IOException occurred. An HTTP error status
     * still returns a Response, and the caller must close any Response it gets.
     */
    public Response uploadDataSync(String url, String json) {
        if (mHttpClient == null) {
            return null;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request
                .Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = mHttpClient.newCall(request);
        try {
            return FirebasePerfOkHttpClient.execute(call);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
