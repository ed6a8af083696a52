// Stand-in for the Aliyun VOD upload SDK's VODUploadClient: the client contract the app refreshes credentials through.
package com.alibaba.sdk.android.vod.upload;

public interface VODUploadClient {
    void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime);
}
