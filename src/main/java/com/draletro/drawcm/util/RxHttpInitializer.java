/*
 * Sets up the OkHttp client that RxHttp uses, with a file-backed cookie jar, 10-second connect,
 * read and write timeouts, and request and response interceptors applied in the order added. It
 * then turns on debug logging and a response cache. init needs the Application for its internal
 * and external cache directories.
 */
package com.draletro.drawcm.util;

import android.app.Application;

import com.draletro.drawcm.base.RequestInterceptor;
import com.draletro.drawcm.base.ResponseInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void init(Application context) {

        // Cookies persist in the internal cache directory, so they survive restarts until the
        // cache is cleared.
        File file = new File(context.getCacheDir(), "RxHttpCookie");
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .cookieJar(new rxhttp.wrapper.cookie.CookieStore(file))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new RequestInterceptor())
            .addInterceptor(new ResponseInterceptor());
        OkHttpClient client = builder.build();
        RxHttp.init(client);
        //开启调试日志
        RxHttp.setDebug(true, true);

        //添加缓存功能
        rxhttp.RxHttpPlugins.setCache(
            new File(context.getExternalCacheDir(), "RxHttpCache"), 100 * 1000L,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        );

        // A parameter named "time" is left out of cache keys, so requests that differ only in that
        // parameter share one cache entry.
        rxhttp.RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
