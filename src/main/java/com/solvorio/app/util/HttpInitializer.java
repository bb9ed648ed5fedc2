/*
 * Configures the app-wide RxHttp client from the Application. An OkHttp client with file-backed
 * cookies, ten-second timeouts and request and response interceptors is registered with RxHttp,
 * and then debug logging and a disk cache are switched on. initNetwork must run before any RxHttp
 * request is made, so that those requests use this client.
 */
package com.solvorio.app.util;

import android.app.Application;

import com.solvorio.ju.gu.base.RequestInterceptor;
import com.solvorio.ju.gu.base.ResponseInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

public class HttpInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    // 初始化网络：Cookie 持久化、超时、拦截器、调试日志与缓存
    public static void initNetwork(Application application) {
        File cookieFile = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();
        RxHttp.init(okHttpClient);
        RxHttp.setDebug(true, true);
        // The cache is capped at 100000 bytes. This mode goes to the network first and reads the
        // cached response only when that request fails.
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // Leaving the time parameter out of the cache key lets requests that differ only in that
        // value share one cache entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
