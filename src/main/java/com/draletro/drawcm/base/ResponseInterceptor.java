/*
 * Passes each request straight on and returns the chain's response untouched, adding nothing to
 * the client's pipeline.
 */
package com.draletro.drawcm.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Hands every response on unchanged.
 */
public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
