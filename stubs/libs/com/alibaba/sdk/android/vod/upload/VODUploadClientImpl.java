// Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl: PUTs each queued file's bytes (okhttp) to the upload address the server issued and reports progress, success and failure to the callback.
// With an upload auth/address handed in (setUploadAuthAndAddress) it uses that; in STS mode (init with credentials) it first asks the app's server
// for an upload address and video id at its VOD STS url, as the real SDK asks the VOD service. The address is either a URL or base64 JSON {Endpoint, Bucket, FileName}.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.module_lib.common.contans.UrlConstant;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class VODUploadClientImpl implements VODUploadClient {
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private VodHttpClientConfig config = new VodHttpClientConfig();
    private long partSize = 1024 * 1024;
    private String uploadAuth, securityToken;
    private boolean sts;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * accessKeyId, accessKeySecret and expireTime are dropped in this stub, which keeps only the
     * security token and sends it as a header, while the SDK signs its storage requests with the
     * STS credentials.
     */
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime, VODUploadCallback callback) {
        this.callback = callback;
        this.securityToken = securityToken;
        sts = true;
    }

    @Override
    public void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime) {
        this.securityToken = securityToken;
    }

    public void resumeWithAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUpload(uploadAuth, uploadAddress);
    }

    public void setVodHttpClientConfig(VodHttpClientConfig config) {
        this.config = config;
    }

    /**
     * This stub still sends each file in one PUT, and partSize only sizes the read buffer, kept
     * between 8 KiB and 4 MiB; the SDK uploads in parts of this size.
     */
    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public void clearFiles() {
        files.clear();
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    public void start() {
        final List<UploadFileInfo> queue = new ArrayList<>(files);
        new Thread(() -> {
            for (UploadFileInfo info : queue) upload(info);
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info) {
        info.setStatus("UPLOADING");
        if (callback != null) callback.onUploadStarted(info);
        String videoId = null;
        try {
            if (info.getUploadAddress() == null && sts) {
                HttpInfo reply = OkHttpUtil.getDefault().doGetSync(HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_VOD_STS).build());
                JSONObject data = new JSONObject(reply.getRetDetail()).getJSONObject("data");
                videoId = data.optString("videoId");
                info.setUpload(data.optString("uploadAuth"), data.optString("uploadAddress"));
            }
            if (info.getUploadAddress() == null || info.getUploadAddress().isEmpty()) {
                fail(info, "NoUploadAddress", "no upload address was given");
                return;
            }
            put(info, url(info.getUploadAddress()));
        } catch (Exception e) {
            fail(info, "UploadError", String.valueOf(e.getMessage()));
            return;
        }
        info.setStatus("SUCCESS");
        if (callback == null) return;
        callback.onUploadSucceed(info);
        if (callback instanceof ResumableVODUploadCallback) ((ResumableVODUploadCallback) callback).onUploadFinished(info, new VodUploadResult(videoId));
    }

    private void fail(UploadFileInfo info, String code, String message) {
        info.setStatus("FAIlURE");
        if (callback != null) callback.onUploadFailed(info, code, message);
    }

    /** The upload URL: the address itself, or Endpoint/Bucket/FileName from its base64 JSON form. */
    private static String url(String address) throws Exception {
        if (address.startsWith("http")) return address;
        JSONObject j = new JSONObject(new String(Base64.decode(address, Base64.DEFAULT), "UTF-8"));
        String endpoint = j.getString("Endpoint");
        return (endpoint.startsWith("http") ? endpoint : "http://" + endpoint) + "/" + j.optString("Bucket") + "/" + j.getString("FileName");
    }

    private void put(final UploadFileInfo info, String url) throws IOException {
        final File file = new File(info.getFilePath());
        if (!file.isFile()) throw new IOException("no file " + file);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.socketTimeout, TimeUnit.MILLISECONDS).build();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("video/mp4");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buf = new byte[(int) Math.max(8192, Math.min(partSize, 4 << 20))];
                long done = 0;
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        sink.write(buf, 0, n);
                        done += n;
                        if (callback != null) callback.onUploadProgress(info, done, file.length());
                    }
                }
            }
        };
        Request.Builder request = new Request.Builder().url(url).put(body);
        String auth = info.getUploadAuth() != null ? info.getUploadAuth() : uploadAuth;
        if (auth != null) request.header("Authorization", auth);
        if (securityToken != null) request.header("x-oss-security-token", securityToken);
        for (int attempt = 0; ; attempt++) {
            try (Response response = client.newCall(request.build()).execute()) {
                if (response.isSuccessful()) return;
                throw new IOException("HTTP " + response.code());
            } catch (IOException e) {
                if (attempt >= config.maxRetryCount) throw e;
                if (callback != null) callback.onUploadRetry("UploadRetry", String.valueOf(e.getMessage()));
            }
        }
    }
}
