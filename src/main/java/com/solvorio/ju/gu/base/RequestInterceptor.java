package com.solvorio.ju.gu.base;

import androidx.annotation.NonNull;

import com.solvorio.ju.gu.manager.UserManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the "time" parameter to every request (left out of cache keys) and, when signed in, the
 * user's token as a header.
 */
public class RequestInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                .build();
        Request.Builder builder = request.newBuilder().url(url);
        UserManager userManager = UserManager.getInstance();
        if (userManager.isLogin()) {
            builder.header("token", userManager.getUser().getToken());
        }
        return chain.proceed(builder.build());
    }
}
