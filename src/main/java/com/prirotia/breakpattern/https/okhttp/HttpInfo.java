/*
 * Carries one HTTP request from setup to result. A Builder fills in the url, parameters, headers
 * and download target. After the call, the package-private setResult stores the network status,
 * the business code, the raw body and the error message. The token builder reads the saved token
 * from UserUtils at the moment it is created, so a later login does not reach a builder that
 * already exists.
 */
package com.prirotia.breakpattern.https.okhttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prirotia.breakpattern.https.okhttp.callback.ProgressCallback;
import com.prirotia.breakpattern.utils.UserUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的参数与结果：请求前由 Builder 填写地址、参数、请求头；请求后由 OkHttpUtil 写入网络状态码、返回体等。
 */
public class HttpInfo {

    /** 网络状态码 */
    public static final int SUCCESS = 1;
    public static final int NET_FAILURE = 2;
    public static final int SERVER_ERROR = 3;
    public static final int CANCELED = 5;
    public static final int TIMEOUT = 6;

    private static final Gson GSON = new Gson();

    private String url;
    /**
     * Insertion-ordered maps, so parameters and headers keep the order in which they were added.
     * Adding an existing key replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> heads = new LinkedHashMap<>();
    private String paramJson;
    private boolean needInspectToken;
    private String downloadDir;
    private String downloadName;
    private ProgressCallback progressCallback;

    private int netCode;
    /**
     * Starts at -1, so an info object that never received a result reports no business code.
     */
    private int retCode = -1;
    private String retDetail;
    private String errorMsg;

    /** 不带登录令牌的请求 */
    public static Builder Builder() {
        return new Builder();
    }

    /** 请求头带登录令牌，令牌失效时跳转登录 */
    public static Builder BuilderHead() {
        // needInspectToken is set even when no token is saved, in which case the heads map gets no
        // token entry.
        Builder builder = new Builder().needInspectToken(true);
        String token = UserUtils.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.info.heads.put("token", token);
        }
        return builder;
    }

    /** 登录、注册等不需要令牌的请求 */
    public static Builder BuilderNoToken() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Every builder method changes this one instance, and build returns it as is. Builder
         * calls made after build still change the returned info.
         */
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder addParam(String key, String value) {
            // A null value is stored as an empty string, so the key stays in the map with an empty
            // value.
            info.params.put(key, value == null ? "" : value);
            return this;
        }

        /** 以 JSON 作为请求体（POST/PUT/DELETE） */
        public Builder addParamJson(String json) {
            info.paramJson = json;
            return this;
        }

        public Builder needInspectToken(boolean need) {
            info.needInspectToken = need;
            return this;
        }

        public Builder addDownloadFile(String url, String saveDir, String saveName, ProgressCallback callback) {
            // Overwrites any url set earlier, so whichever of setUrl or addDownloadFile runs last
            // decides the target.
            info.url = url;
            info.downloadDir = saveDir;
            info.downloadName = saveName;
            info.progressCallback = callback;
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }

    public String getUrl() {
        return url;
    }

    Map<String, String> getParams() {
        return params;
    }

    Map<String, String> getHeads() {
        return heads;
    }

    String getParamJson() {
        return paramJson;
    }

    String getDownloadDir() {
        return downloadDir;
    }

    String getDownloadName() {
        return downloadName;
    }

    ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public boolean isNeedInspectToken() {
        return needInspectToken;
    }

    public int getNetCode() {
        return netCode;
    }

    /** 返回体中的业务码（code），返回体无法解析时为 -1 */
    public int getRetCode() {
        return retCode;
    }

    public String getRetDetail() {
        return retDetail;
    }

    /** 把返回体解析为指定类型，无法解析时返回 null */
    public <T> T getRetDetail(Class<T> cls) {
        // Empty or null bodies return null without invoking Gson. Any parse exception also yields
        // null, so a null result does not tell which of these cases happened.
        if (TextUtils.isEmpty(retDetail)) {
            return null;
        }
        try {
            return GSON.fromJson(retDetail, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccessful() {
        return netCode == SUCCESS;
    }

    public boolean isNetError() {
        // The exact complement of isSuccessful: every code other than SUCCESS, including CANCELED
        // and TIMEOUT, counts as a network error.
        return netCode != SUCCESS;
    }

    void setResult(int netCode, int retCode, String retDetail, String errorMsg) {
        this.netCode = netCode;
        this.retCode = retCode;
        this.retDetail = retDetail;
        this.errorMsg = errorMsg;
    }
}
