package com.prirotia.breakpattern.https.okhttp.interceptor;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;

/**
 * Hook applied to a completed HttpInfo; returns the HttpInfo to pass on.
 */
public interface ResultInterceptor {

    HttpInfo intercept(HttpInfo info) throws Exception;

}
