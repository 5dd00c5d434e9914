package com.peldelio.data.collection.http;

import com.peldelio.data.collection.DataCollectionApplication;
import com.peldelio.data.collection.constant.HeaderParam;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the current DataCollectionApplication.mHeaderParam on every upload request as its app and
 * authorization headers; read at each request, so a new token applies to the next upload.
 */
public class HttpHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so all headers come from the same HeaderParam even if it is replaced
        // meanwhile.
        HeaderParam header = DataCollectionApplication.mHeaderParam;
        Request.Builder builder = chain.request().newBuilder();
        // Without a HeaderParam the request goes out unchanged.
        if (header != null) {
            put(builder, "X-App-Name", header.XAppName);
            put(builder, "X-App-Version", header.XAppVersion);
            put(builder, "X-App-Identifier", header.XAppIdentifier);
            put(builder, "X-OS", header.XOS);
            put(builder, "Authorization", header.Authorization);
        }
        return chain.proceed(builder.build());
    }

    private static void put(Request.Builder builder, String name, String value) {
        // A null field leaves that header out rather than sending an empty value.
        if (value != null) {
            // header() replaces any value the request already has under this name.
            builder.header(name, value);
        }
    }
}
