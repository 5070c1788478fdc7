/*
 * Builds three OkHttp clients with different timeouts and redirect handling, and publishes them as
 * public static fields that callers read after getInstance(). The constructor assigns the statics,
 * so the fields are null until the first instance exists. Any later use of the public constructor
 * replaces all three with fresh clients and pools.
 */
package com.selrelin.jiading.utils.http;

import com.selrelin.jiading.utils.common.ToolUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientHolder {
    private static final String TAG = OkHttpClient.class.getSimpleName();
    public static OkHttpClient redirectClient = null;
    public static OkHttpClient apiClient = null;
    public static OkHttpClient downloadClient = null;

    private static HttpClientHolder instance = null;

    public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType formType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType multipartType = MediaType.parse("multipart/form-data");

    /**
     * Takes the class lock on every call, so this method creates at most one instance.
     */
    public static HttpClientHolder getInstance() {
        synchronized (HttpClientHolder.class) {
            if (instance == null) {
                instance = new HttpClientHolder();
            }
        }
        return instance;
    }

    public HttpClientHolder() {
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.connectTimeout(3, TimeUnit.SECONDS);
        builder1.readTimeout(10, TimeUnit.SECONDS);
        builder1.writeTimeout(5, TimeUnit.SECONDS);
        // Automatic redirects are off here, so RedirectInterceptor decides how a redirect is
        // followed.
        builder1.followRedirects(false);
        builder1.addInterceptor(new RedirectInterceptor());
        // Each client gets its own pool keeping up to 5 idle connections for 30 minutes; the
        // clients do not share connections.
        builder1.connectionPool(new ConnectionPool(5, 30, TimeUnit.MINUTES));
        redirectClient = builder1.build();

        OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
        builder2.connectTimeout(3, TimeUnit.SECONDS);
        builder2.readTimeout(30, TimeUnit.SECONDS);
        builder2.writeTimeout(30, TimeUnit.SECONDS);
        builder2.connectionPool(new ConnectionPool(5, 30, TimeUnit.MINUTES));
        downloadClient = builder2.build();

        OkHttpClient.Builder builder3 = new OkHttpClient.Builder();
        builder3.connectTimeout(3, TimeUnit.SECONDS);
        builder3.readTimeout(30, TimeUnit.SECONDS);
        builder3.writeTimeout(5, TimeUnit.SECONDS);
        builder3.connectionPool(new ConnectionPool(5, 30, TimeUnit.MINUTES));
        apiClient = builder3.build();
    }

    public class RedirectInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int code = response.code();
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                String location = response.headers().get("Location");
                ToolUtils.logError(code + " location = " + location);
                HttpUrl target = location == null ? null : request.url().resolve(location);
                // A missing or unparseable Location leaves the redirect response for the caller.
                if (target == null) {
                    return response;
                }
                // The first response must be closed before proceeding again, or its connection is
                // not released.
                response.close();
                request = request.newBuilder().url(target).build();
                response = chain.proceed(request);
            }
            return response;
        }
    }
}
