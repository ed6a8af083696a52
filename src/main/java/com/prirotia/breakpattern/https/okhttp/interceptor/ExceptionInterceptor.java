/*
 * Hook that takes an HttpInfo and returns the info to pass onward.
 */
package com.prirotia.breakpattern.https.okhttp.interceptor;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;

public interface ExceptionInterceptor {

    HttpInfo intercept(HttpInfo info) throws Exception;
}
