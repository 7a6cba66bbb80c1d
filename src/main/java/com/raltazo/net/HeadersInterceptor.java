package com.raltazo.net;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.raltazo.utils.kotlin.SPFUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds "Authorization: token_type access_token" of the stored login to every request that does
 * not carry one yet.
 */
public class HeadersInterceptor implements Interceptor {

    // Taken when RetrofitHelper is made, on the main thread: utilcodex must not set itself up on
    // the network threads.
    private final Context context = Utils.getApp();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Authorization") == null) {
            String token = new SPFUtil(context).getToken();
            if (token != null) {
                request = request.newBuilder().header("Authorization", token).build();
            }
        }
        return chain.proceed(request);
    }
}
