/*
 * OkHttp interceptor that re-sends a request while its response is unsuccessful (status outside
 * 200–299), up to RetryCount extra times, and returns the last response, successful or not.
 */
package com.prirotia.breakpattern.https.okhttp.interceptor;

import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkIntercptor implements Interceptor {

    /**
     * Counts retries after the first call, so at most six calls are made in total.
     */
    int RetryCount = 5;//重试的次数

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int count = 0;
        //请求不成功时重试
        while (!response.isSuccessful() && count < RetryCount) {
            count++;
            String url = request.url().toString();
            Debuger.printfError("NetworkIntercptor", url + "==" + response.message());
            // Each retry rebuilds the request from the last response's request, with the URL set
            // to the original one.
            Request retryRequest = response.request().newBuilder()
                    .url(url)
                    .build();
            // The failed response is closed before the next proceed so its body and connection are
            // released.
            response.close();
            response = chain.proceed(retryRequest);
        }
        return response;
    }
}
