// Stand-in for the Aliyun VOD upload SDK's VodInfo: the video's title, description and options (kept with the file).
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

/**
 * Nothing reads these fields in this stub's upload client, while the SDK sends them to the VOD
 * service.
 */
public class VodInfo {
    private String title, desc, coverUrl, userData;
    private Integer cateId, priority;
    private Boolean isProcess, isShowWaterMark;
    private List<String> tags;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
