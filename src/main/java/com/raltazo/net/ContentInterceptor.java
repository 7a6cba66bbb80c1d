/*
 * Replaces any Accept header with application/json, proceeds, and logs method, URL, status and the
 * start of the reply under tag http.
 */
package com.raltazo.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for JSON and logs each call with the reply's content.
 */
public class ContentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("Accept", "application/json").build();
        Response response = chain.proceed(request);
        // peekBody copies at most 64 KiB without consuming the body, so the caller still reads the
        // full reply.
        Log.d("http", request.method() + " " + request.url() + " -> " + response.code() + " "
                + response.peekBody(64 * 1024).string());
        return response;
    }
}
